/*
 * Maps view ids inside the widget layouts to caller names. Each @JvmField compiles to a static
 * field, so Java reads WidgetResourceIds.root directly. An id only names a view in a layout that
 * declares it, so using one against a layout that lacks it matches no view. The object keeps no
 * state.
 */
package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object WidgetResourceIds {
    /**
     * The cell ids are spread through the list rather than grouped: cellNoteMarker, cellToday,
     * cellDate, cellIndicator and cellIndividualMarker.
     */
    @JvmField val cellNoteMarker = R.id.cell_note_marker
    @JvmField val headerAccent = R.id.header_accent
    @JvmField val headerShiftName = R.id.header_shift_name
    @JvmField val headerTeamName = R.id.header_team_name
    @JvmField val cellToday = R.id.cell_today
    @JvmField val actionButton = R.id.action_button
    @JvmField val buttonRow = R.id.button_row
    @JvmField val configureButton = R.id.configure_button
    @JvmField val container = R.id.container
    /**
     * Seven separate day ids, numbered 1 to 7. There is no array, so a caller that fills them by
     * index must list them in order itself.
     */
    @JvmField val dayOfWeek1 = R.id.day_of_week_1
    @JvmField val dayOfWeek2 = R.id.day_of_week_2
    @JvmField val dayOfWeek3 = R.id.day_of_week_3
    @JvmField val dayOfWeek4 = R.id.day_of_week_4
    @JvmField val dayOfWeek5 = R.id.day_of_week_5
    @JvmField val dayOfWeek6 = R.id.day_of_week_6
    @JvmField val dayOfWeek7 = R.id.day_of_week_7
    @JvmField val cellDate = R.id.cell_date
    /**
     * Controls are named by ordinal, not by meaning. The check boxes are first and second, the
     * seek bars first to fourth, the spinners first, second, upper and lower, and the texts second
     * to fourth.
     */
    @JvmField val firstCheckBox = R.id.first_check_box
    @JvmField val firstSeekBar = R.id.first_seek_bar
    @JvmField val firstSpinner = R.id.first_spinner
    @JvmField val fourthSeekBar = R.id.fourth_seek_bar
    @JvmField val fourthText = R.id.fourth_text
    /**
     * headerRoot and headerTitle are header ids along with headerAccent, headerShiftName and
     * headerTeamName, though they are listed apart.
     */
    @JvmField val headerRoot = R.id.header_root
    @JvmField val headerTitle = R.id.header_title
    @JvmField val launchAppButton = R.id.launch_app_button
    @JvmField val launchTarget = R.id.launch_target
    @JvmField val listLayout = R.id.list_layout
    @JvmField val lowerSpinner = R.id.lower_spinner
    @JvmField val messageRoot = R.id.message_root
    @JvmField val messageText = R.id.message_text
    @JvmField val monthNameText = R.id.month_name_text
    @JvmField val nextButton = R.id.next_button
    @JvmField val prevButton = R.id.prev_button
    @JvmField val progressRow = R.id.progress_row
    @JvmField val footerText = R.id.footer_text
    @JvmField val root = R.id.root
    @JvmField val rowButton = R.id.row_button
    @JvmField val rowLabel = R.id.row_label
    @JvmField val footer = R.id.footer
    @JvmField val scheduleNameText = R.id.schedule_name_text
    @JvmField val scrollView = R.id.scroll_view
    @JvmField val secondCheckBox = R.id.second_check_box
    @JvmField val secondSeekBar = R.id.second_seek_bar
    @JvmField val secondSpinner = R.id.second_spinner
    @JvmField val secondText = R.id.second_text
    @JvmField val settingsButton = R.id.settings_button
    @JvmField val setupButton = R.id.setup_button
    @JvmField val teamSelector = R.id.team_selector
    @JvmField val thirdSeekBar = R.id.third_seek_bar
    @JvmField val thirdText = R.id.third_text
    @JvmField val titleText = R.id.title_text
    @JvmField val upperSpinner = R.id.upper_spinner
    @JvmField val cellIndicator = R.id.cell_indicator
    @JvmField val widgetContainer = R.id.widget_container
    @JvmField val cellIndividualMarker = R.id.cell_individual_marker
    @JvmField val widgetBackground = R.id.widget_background
}

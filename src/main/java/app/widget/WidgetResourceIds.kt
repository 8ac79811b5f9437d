package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object WidgetResourceIds {
    val C = R.id.cell_note_marker
    val M = R.id.header_accent
    val N = R.id.header_shift_name
    val Q = R.id.header_team_name
    val S = R.id.cell_today
    val actionButton = R.id.action_button
    val buttonRow = R.id.button_row
    val configureButton = R.id.configure_button
    val container = R.id.container
    val dayOfWeek1 = R.id.day_of_week_1
    val dayOfWeek2 = R.id.day_of_week_2
    val dayOfWeek3 = R.id.day_of_week_3
    val dayOfWeek4 = R.id.day_of_week_4
    val dayOfWeek5 = R.id.day_of_week_5
    val dayOfWeek6 = R.id.day_of_week_6
    val dayOfWeek7 = R.id.day_of_week_7
    val e = R.id.cell_date
    val firstCheckBox = R.id.first_check_box
    val firstSeekBar = R.id.first_seek_bar
    val firstSpinner = R.id.first_spinner
    val fourthSeekBar = R.id.fourth_seek_bar
    val fourthText = R.id.fourth_text
    val headerRoot = R.id.header_root
    val headerTitle = R.id.header_title
    val launchAppButton = R.id.launch_app_button
    val launchTarget = R.id.launch_target
    val listLayout = R.id.list_layout
    val lowerSpinner = R.id.lower_spinner
    val messageRoot = R.id.message_root
    val messageText = R.id.message_text
    val monthNameText = R.id.month_name_text
    val nextButton = R.id.next_button
    val prevButton = R.id.prev_button
    val progressRow = R.id.progress_row
    val r = R.id.footer_text
    val root = R.id.root
    val rowButton = R.id.row_button
    val rowLabel = R.id.row_label
    val s = R.id.footer
    val scheduleNameText = R.id.schedule_name_text
    val scrollView = R.id.scroll_view
    val secondCheckBox = R.id.second_check_box
    val secondSeekBar = R.id.second_seek_bar
    val secondSpinner = R.id.second_spinner
    val secondText = R.id.second_text
    val settingsButton = R.id.settings_button
    val setupButton = R.id.setup_button
    val teamSelector = R.id.team_selector
    val thirdSeekBar = R.id.third_seek_bar
    val thirdText = R.id.third_text
    val titleText = R.id.title_text
    val upperSpinner = R.id.upper_spinner
    val w = R.id.cell_indicator
    val widgetContainer = R.id.widget_container
    val x = R.id.cell_individual_marker
    val z = R.id.widget_background
}

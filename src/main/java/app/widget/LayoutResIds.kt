package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object LayoutResIds {
    val dayNamesLayout = R.layout.widget_day_names
    val g = R.layout.widget_calendar_cell
    val h = R.layout.widget_calendar_row
    val headerLayout = R.layout.widget_header
    val headerWithNavigationLayout = R.layout.widget_header_with_navigation
    val j = R.layout.widget_shift_header
    val k = R.layout.widget_shift_header_accent
    val mainScreen = R.layout.main_screen
    val messageLayout = R.layout.widget_message
    val monthHeader = R.layout.widget_month_header
    val scheduleDetail = R.layout.schedule_detail
    val scheduleEditor = R.layout.schedule_editor
    val shiftFooter = R.layout.widget_shift_footer
    val spinnerItem = R.layout.widget_spinner_item
    val teamSelector = R.layout.team_selector
    val widgetLayout = R.layout.widget_layout
}

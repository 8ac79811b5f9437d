/*
 * Maps the widget and screen layouts to caller names. Each @JvmField is a static field that Java
 * reads directly.
 */
package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object LayoutResIds {
    @JvmField val dayNamesLayout = R.layout.widget_day_names
    @JvmField val widgetCalendarCell = R.layout.widget_calendar_cell
    @JvmField val widgetCalendarRow = R.layout.widget_calendar_row
    /**
     * headerLayout is widget_header, the variant without navigation.
     */
    @JvmField val headerLayout = R.layout.widget_header
    /**
     * headerWithNavigationLayout and monthHeader are the same layout, so changes to it reach both
     * callers.
     */
    @JvmField val headerWithNavigationLayout = R.layout.widget_header_with_navigation
    @JvmField val widgetShiftHeader = R.layout.widget_shift_header
    @JvmField val widgetShiftHeaderAccent = R.layout.widget_shift_header_accent
    /**
     * mainScreen, scheduleDetail, scheduleEditor and teamSelector are app layouts, not widget_
     * ones, kept in the same object.
     */
    @JvmField val mainScreen = R.layout.main_screen
    @JvmField val messageLayout = R.layout.widget_message
    // The Pro widget's header, under the renderer's name: the layout HeaderBuilder wires month navigation on.
    @JvmField val monthHeader = R.layout.widget_header_with_navigation
    @JvmField val scheduleDetail = R.layout.schedule_detail
    @JvmField val scheduleEditor = R.layout.schedule_editor
    @JvmField val shiftFooter = R.layout.widget_shift_footer
    @JvmField val spinnerItem = R.layout.widget_spinner_item
    @JvmField val teamSelector = R.layout.team_selector
    @JvmField val widgetLayout = R.layout.widget_layout
}

/*
 * Builds per-widget broadcast action strings by appending the widget id to a fixed prefix. For id
 * 7, the next action ends in "ACTION_NAVIGATE_NEXT7". This lets NavActionReceiver tell which
 * widget an action targets.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

internal fun actionConfigure(appWidgetId: Int) =
    "pro.lanrorio.shiftschedule.widgets.ACTION_CONF$appWidgetId"

internal fun actionNavigatePrevious(appWidgetId: Int) =
    "pro.lanrorio.shiftschedule.widgets.ACTION_NAVIGATE_PREVIOUS$appWidgetId"
internal fun actionNavigateCurrent(appWidgetId: Int) =
    "pro.lanrorio.shiftschedule.widgets.ACTION_NAVIGATE_CURRENT$appWidgetId"
internal fun actionNavigateNext(appWidgetId: Int) =
    "pro.lanrorio.shiftschedule.widgets.ACTION_NAVIGATE_NEXT$appWidgetId"

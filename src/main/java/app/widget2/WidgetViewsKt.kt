/*
 * Helpers for assembling widget RemoteViews. Both entry functions start from the base widget
 * layout, empty its container, and run a builder block whose sections are appended through
 * addChildView. The theme extensions map the light and dark themes to colours or colour resources.
 * getWeekDayNames and weekDayIds supply the seven weekday labels and the views that show them.
 */
package app.widget2

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import app.common.ext.weekDayStringRes
import app.widget.LayoutResIds
import app.widget.WidgetColors
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme
import shiftinfo.IndicatorFactory

fun RemoteViews.addChildView(rv: RemoteViews){
    addView(WidgetResourceIds.widgetContainer, rv)
}

fun buildWeekWidget(
    context: Context,
    indicator: IndicatorFactory,
    resolveColor: ShiftColorProvider2,
    calendarBlock: WidgetBuilder.() -> Unit
): RemoteViews {
    val views = RemoteViews(context.packageName, LayoutResIds.widgetLayout)
    // Emptying the container first means only the sections the block adds will show when the views
    // are applied.
    views.removeAllViews(WidgetResourceIds.widgetContainer)
    val builder = WidgetBuilder(views, context, indicator, resolveColor)
    builder.calendarBlock()
    return builder.build()
}

fun createMonthWidget(
    context: Context,
    indicationModeResolver: IndicatorFactory,
    shiftColorProvider: ShiftColorProvider2,
    block: WidgetBuilder2.() -> Unit
) : RemoteViews {
    val views = RemoteViews(context.packageName, LayoutResIds.widgetLayout)
    views.removeAllViews(WidgetResourceIds.widgetContainer)
    val builder = WidgetBuilder2(views, context, indicationModeResolver, shiftColorProvider)
    block(builder)
    return builder.remoteViews

}


/**
 * Returns a Color int, whereas the Res variants below return WidgetColors values.
 */
fun WidgetTheme.getTextColor() = when (this) {
    WidgetTheme.LIGHT -> Color.BLACK
    WidgetTheme.DARK -> Color.WHITE
}

fun WidgetTheme.getTextColorRes() = when (this) {
    WidgetTheme.LIGHT -> WidgetColors.textLight
    WidgetTheme.DARK -> WidgetColors.textDark
}

fun WidgetTheme.getAccentRes() = when (this) {
    WidgetTheme.LIGHT -> WidgetColors.accentLight
    WidgetTheme.DARK -> WidgetColors.accentDark
}


fun WidgetTheme.getBackgroundRes() = when (this) {
    WidgetTheme.LIGHT -> WidgetColors.backgroundLight
    WidgetTheme.DARK -> WidgetColors.backgroundDark
}

/**
 * firstDayOfWeek must be 1 to 7. For 2, the indices 1..7 mod 7 give 1,2,3,4,5,6,0, which select
 * days 2–7 and then 1. A 0 gives index −1 and throws.
 */
fun getWeekDayNames(firstDayOfWeek: Int, context: Context): List<String> {
    val weekDays = (1..7).toList()
    return listOf(firstDayOfWeek - 1)
        .flatMap { it until it + 7 }
        .map { it % 7 }
        .map { context.getString(weekDays[it].weekDayStringRes()) }
}

/**
 * The order matches the positions in getWeekDayNames, and DayNamesBuilder looks ids up by that
 * index.
 */
val weekDayIds = listOf(
    WidgetResourceIds.dayOfWeek1,
    WidgetResourceIds.dayOfWeek2,
    WidgetResourceIds.dayOfWeek3,
    WidgetResourceIds.dayOfWeek4,
    WidgetResourceIds.dayOfWeek5,
    WidgetResourceIds.dayOfWeek6,
    WidgetResourceIds.dayOfWeek7
)

/*
 * Gives builder blocks access to one shared RemoteViews. Each section function configures a new
 * section builder with the caller's block and appends its output at once, so sections appear in
 * the order of the calls. build returns the same RemoteViews the sections were added to.
 */
package app.widget2

import android.content.Context
import android.widget.RemoteViews
import shiftinfo.IndicatorFactory

class WidgetBuilder(
    val remoteViews: RemoteViews,
    val context: Context,
    private val indicationModeResolver: IndicatorFactory,
    private val shiftColorProvider: ShiftColorProvider2
) {
    fun build(): RemoteViews = remoteViews

    fun header(block: HeaderBuilder.() -> Unit) {
        HeaderBuilder(remoteViews).apply(block).render()
    }

    fun dayNames(block: DayNamesBuilder.() -> Unit) {
        DayNamesBuilder(remoteViews).apply(block).render()
    }

    fun monthGrid(block: MonthGridBuilder.() -> Unit) = MonthGridBuilder(
        remoteViews, context, indicationModeResolver, shiftColorProvider
    ).apply(block).buildRows()


    fun legend(block: ShiftHeaderBuilder.() -> Unit) {
        ShiftHeaderBuilder(remoteViews).apply(block).build()
    }
}

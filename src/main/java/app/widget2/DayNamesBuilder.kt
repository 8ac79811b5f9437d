/*
 * Adds a row of weekday names to a widget: render inflates the day-names layout, writes each name
 * in the theme's text colour, and appends it to the container; daysOfWeek must be set first.
 */
package app.widget2

import android.widget.RemoteViews
import app.widget.LayoutResIds
import app.widget.WidgetTheme

class DayNamesBuilder(private val remoteViews: RemoteViews) {
    var theme = WidgetTheme.DARK
    lateinit var daysOfWeek: List<String>

    fun render() {
        val views = RemoteViews(
            remoteViews.`package`, LayoutResIds.dayNamesLayout
        )
        fillDayNames(views)
        remoteViews.addChildView(views)
    }

    private fun fillDayNames(dow: RemoteViews) {
        val textColor = theme.getTextColor()
        // Index i goes into weekDayIds[i], so more than seven names throws.
        daysOfWeek.forEachIndexed { index, string ->
            val viewId = weekDayIds[index]
            dow.setTextViewText(viewId, string)
            dow.setTextColor(viewId, textColor)
        }
    }
}

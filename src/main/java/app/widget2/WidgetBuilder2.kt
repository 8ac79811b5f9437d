/*
 * Fills a widget's RemoteViews. updateHeader runs a configuration block on a DayNamesBuilder and
 * renders it. updateGrid paints the widget background and appends a calendar row built by a
 * CalendarWidgetBuilder that the caller's block configures.
 */
package app.widget2

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme
import shiftinfo.IndicatorFactory

class WidgetBuilder2(
    val remoteViews: RemoteViews,
    private val context: Context,
    private val indicationModeResolver: IndicatorFactory,
    private val shiftColorProvider: ShiftColorProvider2
) {

    var theme: WidgetTheme = WidgetTheme.DARK

    var alpha = 1f

    fun updateHeader(block: DayNamesBuilder.() -> Unit) {
        DayNamesBuilder(remoteViews).apply(block).render()
    }

    fun updateGrid(block: CalendarWidgetBuilder.() -> Unit) {
        // The light theme uses white and the dark theme black, with the alpha taken from this
        // builder. For example, LIGHT at alpha 0.5 gives argb(127, 255, 255, 255).
        val transparentColor = when (theme) {
            WidgetTheme.LIGHT -> 255
            WidgetTheme.DARK -> 0
        }
        val color = Color.argb(
            (255 * alpha).toInt(),
            transparentColor, transparentColor, transparentColor
        )
        remoteViews.setInt(WidgetResourceIds.widgetBackground, "setBackgroundColor", color)

        remoteViews.addChildView(
            CalendarWidgetBuilder(
                remoteViews = remoteViews,
                indicationModeResolver = indicationModeResolver,
                shiftColorProvider = shiftColorProvider
            ).apply(block).apply {
                // This is applied after the caller's block, so the grid always uses this builder's
                // theme even if the block set another.
                theme = this@WidgetBuilder2.theme
            }.build()
        )
    }
}

/*
 * Renders the widget header as a child of the parent RemoteViews. render inflates layoutId, writes
 * the schedule and month names in the theme's text colour, and can resize them. For the navigation
 * layout it also wires the previous and next buttons. Set scheduleName and monthName before
 * render, and set prevPi and nextPi as well when the navigation layout is chosen.
 */
package app.widget2

import android.app.PendingIntent
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.widget.RemoteViews
import app.widget.LayoutResIds
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme

class HeaderBuilder(private val remoteViews: RemoteViews) {

    var theme: WidgetTheme = WidgetTheme.DARK
    var layoutId: Int = LayoutResIds.headerLayout
    lateinit var scheduleName: String
    lateinit var monthName: String
    var clickIntent: PendingIntent? = null
    /**
     * The size is in sp; null keeps the layout's own text size.
     */
    var textSize: Int? = null
    lateinit var prevPi: PendingIntent
    lateinit var nextPi: PendingIntent

    fun render() {
        val textColor = theme.getTextColor()
        val views = RemoteViews(remoteViews.`package`, layoutId).apply {
            setTextViewText(WidgetResourceIds.scheduleNameText, scheduleName)
            setTextViewText(WidgetResourceIds.monthNameText, monthName)

            setTextColor(WidgetResourceIds.monthNameText, textColor)
            setTextColor(WidgetResourceIds.scheduleNameText, textColor)

            setOnClickPendingIntent(WidgetResourceIds.headerRoot, clickIntent)

            // A blank schedule name is hidden with GONE instead of leaving an empty line.
            setViewVisibility(
                WidgetResourceIds.scheduleNameText, if (scheduleName.isBlank()) View.GONE else View.VISIBLE
            )
            textSize?.toFloat()?.also {
                setTextViewTextSize(WidgetResourceIds.scheduleNameText, COMPLEX_UNIT_SP, it)
                setTextViewTextSize(WidgetResourceIds.monthNameText, COMPLEX_UNIT_SP, it)
            }
            // prevPi and nextPi are read only in this branch, so other layouts may leave them
            // unset without an exception.
            if (this@HeaderBuilder.layoutId == LayoutResIds.headerWithNavigationLayout) {
                setImageViewResource(WidgetResourceIds.nextButton, theme.getTextColorRes())
                setImageViewResource(WidgetResourceIds.prevButton, theme.getAccentRes())
                setOnClickPendingIntent(WidgetResourceIds.nextButton, nextPi)
                setOnClickPendingIntent(WidgetResourceIds.prevButton, prevPi)
            }
        }
        remoteViews.addChildView(views)
    }
}

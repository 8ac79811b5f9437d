/*
 * Adds a header showing the team and shift names to the parent RemoteViews. The caller sets the
 * lateinit teamName and shiftName, and may set a layout, text size and theme, then calls build.
 * build inflates the layout, fills and colors both texts, hides the team name when it is blank,
 * and appends the header as a child.
 */
package app.widget2

import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.widget.RemoteViews
import app.widget.LayoutResIds
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme

class ShiftHeaderBuilder(private val remoteViews: RemoteViews) {

    lateinit var teamName: String

    lateinit var shiftName: String

    var layoutId: Int = LayoutResIds.widgetShiftHeader

    var textSize: Int? = null

    var theme: WidgetTheme = WidgetTheme.DARK

    fun build() {
        val views = RemoteViews(remoteViews.`package`, layoutId).apply {
            setTextViewText(WidgetResourceIds.headerTeamName, teamName)
            setTextViewText(WidgetResourceIds.headerShiftName, shiftName)
            setTextColor(WidgetResourceIds.headerTeamName, theme.getTextColor())
            setTextColor(WidgetResourceIds.headerShiftName, theme.getTextColor())
            setViewVisibility(
                WidgetResourceIds.headerTeamName,
                if (teamName.isBlank()) View.GONE else View.VISIBLE
            )
        }
        remoteViews.addChildView(views)
        textSize?.let {
            views.setTextViewTextSize(WidgetResourceIds.headerTeamName, COMPLEX_UNIT_SP, it.toFloat())
            views.setTextViewTextSize(WidgetResourceIds.headerShiftName, COMPLEX_UNIT_SP, it.toFloat())
        }
        // The theme's accent drawable is set only when the accent header layout is chosen.
        if (layoutId == LayoutResIds.widgetShiftHeaderAccent) views.setImageViewResource(
            WidgetResourceIds.headerAccent,
            theme.getAccentRes()
        )
    }
}

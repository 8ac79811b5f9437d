/*
 * Builds a horizontal row of centred TextViews from getWeekDayNames. The row is rebuilt from
 * scratch on every setStartOfWeek call.
 */
package pro.lanrorio.shiftschedule.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.widget2.getWeekDayNames

/**
 * One row of the seven week day names, starting at the first day of the week.
 */
class DaysOfWeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * firstDayOfWeek is a Calendar day (1 is Sunday).
     */
    fun setStartOfWeek(firstDayOfWeek: Int) {
        // Clears the previous row, so a repeated call replaces the names instead of adding more.
        removeAllViews()
        getWeekDayNames(firstDayOfWeek, context).forEach { name ->
            addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}

/*
 * Draws a dollar sign in the preferred payday color at a fixed offset from the cell's corner.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

class PaydayMarker(
    textSize: Float,
    private val startX: Int,
    private val preferences: CalendarPreferences
) {

    private val paint = Paint()

    private val symbol = "$"

    init {
        paint.run {
            isAntiAlias = true
            color = preferences.colorPayday
            this.textSize = textSize
        }
    }

    /**
     * startX serves as both the left and the top offset; for example, startX 4 and text size 20
     * give baseline 24.
     */
    private val baseline: Int = (startX + paint.textSize).toInt()

    fun draw(canvas: Canvas) {
        canvas.drawText(symbol, startX.toFloat(), baseline.toFloat(), paint)
    }
}

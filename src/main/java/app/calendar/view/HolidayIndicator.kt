/*
 * Draws holiday text near a cell's bottom-left in a color that contrasts with the cell color;
 * setText stores the data, layout derives the position from the cell height, and draw renders it.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.common2.ColorPalette

class HolidayIndicator(private val indicatorTextSize: Float) {

    private var padding = 0
    private var holidayText: String? = null
    private var color = 0
    private val bounds = Rect()



    private var textX = 0f
    private var textY = 0f

    private fun hasText(): Boolean {
        return !holidayText.isNullOrEmpty()
    }

    fun setText(holidayText: String, color: Int, padding: Int) {
        this.holidayText = holidayText
        this.color = color
        this.padding = padding
    }

    fun layout(w: Int, h: Int) {
        textX = padding.toFloat()
        paint.textSize = indicatorTextSize
        // The bounds of "I" at full indicator size give a cap height, so textY = h - 2*padding -
        // capHeight; for example, h 100, padding 5 and cap 20 give 70.
        paint.getTextBounds("I", 0, 1, bounds)
        textY = (h - padding * 2 - bounds.height()).toFloat()
    }

    fun draw(canvas: Canvas) {
        if (hasText()) {
            paint.color = ColorPalette.contrastingTextColor(color)
            // Drawing uses 75% of the measuring size, and the Paint is shared, so the size is
            // reset in both layout and draw.
            paint.textSize = indicatorTextSize * 0.75f
            canvas.drawText(holidayText!!, textX, textY, paint)
        }
    }

    companion object {
        private val paint = Paint().apply {
            isAntiAlias = true
        }
    }
}

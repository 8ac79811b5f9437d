/*
 * Stores a label's text, color and padding, positions it with layout, and draws it on a canvas;
 * call setText and then layout before draw.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Auxiliary text drawn at the bottom-left corner of a cell.
 */
class CellLabel(textSize: Float) {
    private var textX = 0
    private var textY = 0
    private var text: String? = null
    private var padding = 0
    private var color = 0

    private fun hasText(): Boolean {
        return !text.isNullOrEmpty()
    }

    fun setText(text: String, cellColor: Int, padding: Int) {
        this.text = text
        this.color = cellColor
        this.padding = padding
    }

    fun layout(width: Int, height: Int) {
        textX = padding
        // The baseline sits padding above the bottom edge because textX equals padding; for
        // example, height 100 and padding 8 give (8, 92).
        textY = height - textX
    }


    fun draw(canvas: Canvas) {
        if (hasText()) {
            paint.color = color
            canvas.drawText(text!!, textX.toFloat(), textY.toFloat(), paint)
        }
    }

    /**
     * One Paint is shared by every label, so the textSize set in init applies to all instances and
     * the last one constructed wins.
     */
    companion object {
        private val paint = Paint().apply {
            isAntiAlias = true
        }
    }


    init {
        paint.apply {
            this.textSize = textSize
        }
    }
}

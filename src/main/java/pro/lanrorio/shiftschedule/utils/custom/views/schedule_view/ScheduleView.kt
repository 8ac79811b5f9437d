/*
 * Draws a schedule's pattern as equal-width vertical bands across the whole view, one per shift
 * and filled with that shift's colour. Assigning schedule redraws it.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.schedule_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import pro.lanrorio.shiftschedule.data.schedule.Schedule

/**
 * Previews a schedule as a strip of its pattern's shift colours.
 */
class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint()

    var schedule: Schedule? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // A null schedule or an empty pattern leaves the view blank.
        val pattern = schedule?.pattern ?: return
        if (pattern.isEmpty()) return
        // Example: a width of 700 px and 7 shifts give 100 px bands, so the third band spans 200
        // to 300.
        val cell = width.toFloat() / pattern.size
        pattern.forEachIndexed { i, shift ->
            paint.color = shift.color
            canvas.drawRect(i * cell, 0f, (i + 1) * cell, height.toFloat(), paint)
        }
    }
}

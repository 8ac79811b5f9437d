/*
 * Inflates a layout whose first child is a LinearLayout of CellRow weeks, binds CellData to them
 * from a stored start Julian day, and paints right and bottom border lines. forEachRow and
 * forEachCell cast the inflated children, so they rely on that layout shape. Call
 * setBeginJulianDay before setCellData, since binding reads the stored start day. Cell clicks
 * arrive through the OnDayClickListener callbacks from each CellRow and go on to the lambdas set
 * here.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import app.calendar.view.CalendarCellView
import app.calendar.view.CellBackgroundFactory
import app.listeners.OnDayClickListener
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

class GridCalendar @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), OnDayClickListener {

    private val paint = Paint()

    private var cellClickListener: ((View, Int) -> Unit)? = null

    private var cellLongClickListener: ((View, Int) -> Unit)? = null

    private var beginJulianDay: Int = 0

    private fun forEachCell(f: CalendarCellView.() -> Unit) {
        forEachRow { (_, row) ->
            (0 until row.childCount).map {
                (row.getChildAt(it) as CalendarCellView)
            }.forEach(f)
        }
    }

    private fun forEachRow(f: (Pair<Int, CellRow>) -> Unit) {
        (getChildAt(0) as LinearLayout).let { parent ->
            (0 until parent.childCount)
                .map { Pair(it, parent.getChildAt(it) as CellRow) }
                .forEach(f)
        }
    }

    init {
        initView()
    }

    private fun initView() {
        var layoutId = 0
        context.theme.obtainStyledAttributes(attrs, R.styleable.SchedulerView, 0, 0).apply {
            layoutId = try {
                // Layout comes from the SchedulerView_gridCalendar attribute, falling back to
                // view_grid_calendar; finally recycles the TypedArray even if lookup throws.
                getResourceId(R.styleable.SchedulerView_gridCalendar, R.layout.view_grid_calendar)
            } finally {
                recycle()
            }
        }
        inflate(context, layoutId, this)
        paint.also {
            it.color = 0xFF000000.toInt()
        }
        // Without this a LinearLayout skips draw(), and the border lines would never appear.
        setWillNotDraw(false)
    }

    private fun bindData(data: SparseArray<CellData>) {
        forEachRow {
            val (rowNumber, row) = it
            row.setOnCellClickListener(this)
            // Row n starts 7n days after beginJulianDay: with 100, row 2 covers 114 to 120.
            row.setShifts(beginJulianDay + 7 * rowNumber, data)
        }
    }


    override fun onDayClick(view: View, julianDay: Int) {
        // Reached from a CellRow long press, so it calls the long-click lambda.
        cellLongClickListener?.invoke(view, julianDay)
    }

    override fun onDayLongClick(view: View, julianDay: Int) {
        cellClickListener?.invoke(view, julianDay)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // right and bottom grid borders
        canvas.drawLine(
            width.toFloat() - 1,
            height.toFloat(),
            width.toFloat() - 1,
            0f,
            paint
        )
        // Both lines sit one pixel in from the edge so they fall inside the view's bounds.
        canvas.drawLine(
            width.toFloat(),
            height.toFloat() - 1,
            0f,
            height.toFloat() - 1,
            paint
        )
    }

    override fun invalidate() {
        // Each cell refreshes before the view itself is redrawn.
        forEachCell { refresh() }
        super.invalidate()
    }

    fun setBackgroundFactory(backgroundFactory: CellBackgroundFactory) {
        forEachCell {
            this.backgroundFactory = backgroundFactory
        }
    }

    fun setBeginJulianDay(begin: Int) {
        beginJulianDay = begin
    }

    fun setCellClickListener(cellClick: (View, Int) -> Unit) {
        cellClickListener = cellClick
    }

    fun setCellData(data: SparseArray<CellData>) {
        bindData(data)
        requestLayout()
    }

    fun setCellLongClickListener(cellLongClick: (View, Int) -> Unit) {
        cellLongClickListener = cellLongClick
    }

    fun setPreferences(calendarPreferences: CalendarPreferences) {
        forEachCell {
            this.preferences = calendarPreferences
            // Grid line color is set inside the cell loop, so with no cells it stays the black
            // from initView.
            paint.also {
                it.color = calendarPreferences.colorGrid
            }
        }
    }
}

/*
 * Draws a month grid laid out across the screen: a left column of team names, then one column per
 * day showing the day number, a weekday label and one coloured cell per team. The month is held as
 * a Julian start offset plus a day count. It is set to the current month at construction and
 * changed by setMonth. Assigning schedule precomputes one DayShifts per day from that offset, so
 * the month must be set before the schedule for the cells to match their dates. onMeasure and
 * onDraw both place columns using cellSize and maxTeamLength.
 */
package calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.common2.DateUtils2
import app.common.ext.dayOfMonth
import app.common.ext.dayOfWeek
import app.common.ext.dp2px
import app.common.ext.month
import app.common.ext.year
import app.common.ext.weekDayStringRes
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.math.max

class CalendarView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigning this rebuilds dayShifts for every day of the month currently in startOffset and
     * daysInMonth, then requests a redraw.
     */
    var schedule: Schedule = Schedule()
        set(value) {
            field = value
            // Calculate schedule by days for each team
            dayShifts = (0..<daysInMonth).map { DayShifts.buildDayShifts(startOffset + it, value) }.toList()
            invalidate()
        }

    // First day of month in julian calendar
    private var startOffset: Int = 0

    // Number of days of month
    private var daysInMonth: Int = 0

    /**
     * Side of one square cell in pixels, read from a dimension resource; column widths, row
     * heights and the text size all derive from it.
     */
    private var cellSize: Int = 0

    /**
     * One entry per day of the month, where index 0 is the first day; each entry holds one Shift
     * per team in teamNames order.
     */
    private var dayShifts: List<DayShifts> = emptyList()

    private val shiftPaint: Paint = Paint()
    private val linePaint: Paint = Paint()
    private val textPaint: Paint = Paint()

    init {
        initPaints()
    }

    /**
     * The number is centred horizontally and drawn red on Saturday and Sunday; with cellSize 40
     * and text 14 px wide, left is x + 13 and the baseline sits at y + 40 minus the text height.
     */
    private fun drawDayNumber(canvas: Canvas, x: Int, y: Int, julianDay: Int) {
        val date = DateUtils2.julianToCalendar(julianDay)
        val day = date.dayOfMonth
        when (date.dayOfWeek) {
            Calendar.SATURDAY, Calendar.SUNDAY -> setWeekendColor()
            else -> setWeekdayColor()
        }
        val text = day.toString()
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)

        val left = x + (cellSize - bounds.width()) / 2
        val top = y + (cellSize - bounds.height())
        canvas.drawText(text, left.toFloat(), top.toFloat(), textPaint)
    }

    /**
     * Draws one day column at x: the day number in row 0, the weekday label one cell lower, then
     * one filled cell per team starting at 1.5 cells down, stacked in the same order as
     * drawTeamNames.
     */
    private fun drawDayShifts(canvas: Canvas, x: Int, dayShiftList: DayShifts, day: Int) {
        val shiftsCount = dayShiftList.shifts.size
        shiftPaint.color = Color.WHITE
        var y = 0
        val julianDay = startOffset + day
        drawDayNumber(canvas, x, 0, julianDay)

        drawWeekdayLabel(canvas, x, cellSize, julianDay)

        y += cellSize + cellSize / 2
        for (j in 0..<shiftsCount) {
            val shift = dayShiftList.shifts[j]
            shiftPaint.color = shift.color

            canvas.drawRect(
                x.toFloat(), y.toFloat(), (x + cellSize).toFloat(), (y + cellSize).toFloat(),
                shiftPaint
            )

            // Draw cell borders
            canvas.drawLine(
                x.toFloat(),
                y.toFloat(),
                (x + cellSize).toFloat(),
                y.toFloat(),
                linePaint
            )
            // Only the top and left edge of each cell are drawn, so neighbouring columns share
            // their dividing line.
            canvas.drawLine(
                x.toFloat(),
                (y + cellSize).toFloat(),
                x.toFloat(),
                y.toFloat(),
                linePaint
            )
            y += cellSize
        }
    }

    /**
     * The localized weekday name comes from weekDayStringRes, with its baseline dp2px(8) below y,
     * which drawDayShifts passes as one cell down.
     */
    private fun drawWeekdayLabel(canvas: Canvas, x: Int, y: Int, julianDay: Int) {
        val dayOfWeek = DateUtils2.julianToCalendar(julianDay).dayOfWeek
        when (dayOfWeek) {
            Calendar.SATURDAY, Calendar.SUNDAY -> setWeekendColor()
            else -> setWeekdayColor()
        }
        val text = context.getString(dayOfWeek.weekDayStringRes())
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)

        val left = x + (cellSize - bounds.width()) / 2
        val top = y + dp2px(8)
        canvas.drawText(text, left.toFloat(), top.toFloat(), textPaint)
    }

    /**
     * Names are drawn a quarter cell from the left edge, one per cell-high row starting near 1.5
     * cells down, so name j lines up with shift row j in drawDayShifts.
     */
    private fun drawTeamNames(canvas: Canvas) {
        setWeekdayColor()
        //first row
        var row = cellSize * 1.5
        row += dp2px(4)
        //draw all team names
        schedule.teamNames().forEach {
            val bounds = Rect()
            textPaint.getTextBounds(it, 0, it.length, bounds)
            canvas.drawText(it, cellSize * 0.25f, (row + cellSize - bounds.height()).toFloat(), textPaint)
            row += cellSize
        }
    }

    /**
     * updateMonth runs first so startOffset and daysInMonth are valid before any schedule is
     * assigned; cellSize is read before the text size, which is half a cell.
     */
    private fun initPaints() {
        val calendar = Calendar.getInstance()
        updateMonth(calendar)
        cellSize = context.resources.getDimensionPixelSize(R.dimen.calendar_cell_dimen)
        shiftPaint.isAntiAlias = true

        linePaint.isAntiAlias = true
        linePaint.color = Color.LTGRAY

        textPaint.isAntiAlias = true
        setWeekdayColor()
        textPaint.textSize = cellSize * 0.5f
    }

    private fun setWeekendColor() {
        textPaint.color = Color.RED
    }

    private fun setWeekdayColor() {
        textPaint.color = ContextCompat.getColor(context, R.color.text_color)
    }

    private fun updateMonth(calendar: Calendar) {
        // Julian day of the 1st of the calendar's month; entry i of dayShifts maps to startOffset
        // + i.
        startOffset = DateUtils2.ymdToJulian(calendar.year, calendar.month, 1)
        // Actual length of that month, e.g. 28 or 29 for February, giving exactly one column per
        // date.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Widest team name plus one cell of padding, or just cellSize when there are no teams;
     * onMeasure and onDraw use it as the x of the first day column.
     */
    private val maxTeamLength: Int
        get() {
            var max = 0
            schedule.teamNames().forEach {
                val bounds = Rect()
                textPaint.getTextBounds(it, 0, it.length, bounds)
                max = max(max, bounds.width())
            }
            return max + cellSize
        }

    /**
     * month goes straight to GregorianCalendar, so it is zero-based, with 0 meaning January.
     */
    fun setMonth(year: Int, month: Int) {
        updateMonth(GregorianCalendar(year, month, 1))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var x = maxTeamLength
        drawTeamNames(canvas)
        for (i in dayShifts.indices) {
            drawDayShifts(canvas, x, dayShifts[i], i)
            x += cellSize
        }
        super.onDraw(canvas)
    }

    /**
     * Size comes only from content and overrides what super measured: with cellSize 40, widest
     * name 60, 30 days and 3 teams, width is 100 + 40 × 30 = 1300 and height is (3 + 2) × 40 =
     * 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //add 2 rows above the team rows for the day header
        val teamsCount = schedule.teamNames().size
        setMeasuredDimension(
            maxTeamLength + cellSize * daysInMonth,
            (teamsCount + 2) * cellSize
        )
    }

    class DayShifts(val shifts: List<Shift>) {
        companion object {
            /**
             * A default Shift replaces any missing one, so the list always has exactly one entry
             * per team and row j stays aligned with team name j.
             */
            fun buildDayShifts(julianDay: Int, schedule: Schedule): DayShifts {
                val shifts = ArrayList<Shift>()
                schedule.teamNames().forEach { name ->
                    val shift = schedule.getShift(name, julianDay) ?: Shift()
                    shifts.add(shift)
                }
                return DayShifts(shifts = shifts)
            }
        }
    }
}

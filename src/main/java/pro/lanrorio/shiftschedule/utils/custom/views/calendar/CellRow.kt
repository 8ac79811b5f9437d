/*
 * Shows one week as seven equal-width CalendarCellView children and fills them with CellData,
 * either by Julian-day key from a SparseArray or by position in a day-sorted list. Taps and long
 * presses forward the cell's current Julian day to one OnDayClickListener, so a cell needs data
 * before it is clicked.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.calendar

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import app.calendar.view.CalendarCellView
import app.calendar.view.CellBackgroundFactory
import app.listeners.OnDayClickListener
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

class CellRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onCellClickListener: OnDayClickListener? = null

    init {
        initCells()
    }

    private fun initCells() {
        orientation = HORIZONTAL
        repeat(7) {
            CalendarCellView(context).also {
                it.setOnClickListener { view ->
                    notifyCellClick(it, view)
                }
                it.setOnLongClickListener { view ->
                    notifyCellLongClick(it, view)
                }
                // Zero width with weight 1 gives all cells equal width.
                it.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            }.also {
                addView(it)
            }
        }
    }

    private fun notifyCellClick(it: CalendarCellView, view: View) {
        // A tap is reported through onDayLongClick; GridCalendar maps that callback back to its
        // click listener.
        onCellClickListener?.onDayLongClick(view, it.getCellData()!!.cellJulianDay)
    }

    private fun notifyCellLongClick(
        cell: CalendarCellView,
        view: View,
    ): Boolean {
        // A long press goes out through onDayClick, and returning true marks it consumed so no tap
        // follows.
        onCellClickListener?.onDayClick(view, cell.getCellData()!!.cellJulianDay)
        return true
    }

    fun setShifts(beginDate: Int, shifts: SparseArray<CellData>) {
        // Child i reads key beginDate + i, so beginDate 2460000 gives the fourth cell day 2460003;
        // a missing key throws.
        repeat(childCount) {
            (getChildAt(it) as CalendarCellView).also { cell ->
                cell.setCellData(shifts.get(beginDate + it)!!)
            }
        }
    }

    class CellDayComparator : Comparator<CellData> {

        override fun compare(o1: CellData, o2: CellData): Int {
            return o1.cellJulianDay.compareTo(o2.cellJulianDay)
        }

    }

    fun bindCells(
        shifts: List<CellData>,
        calendarPreferences: CalendarPreferences,
        backgroundFactory: CellBackgroundFactory
    ) {
        // Sorting puts children in Julian-day order; fewer entries than children makes indexing
        // throw.
        val sortedCells = shifts.sortedWith(CellDayComparator())
        repeat(childCount) {
            (getChildAt(it) as CalendarCellView).also { cellView ->
                cellView.preferences = calendarPreferences
                cellView.backgroundFactory = backgroundFactory
                cellView.setCellData(sortedCells[it])
            }
        }
    }

    fun setOnCellClickListener(onCellClickListener: OnDayClickListener) {
        this.onCellClickListener = onCellClickListener
    }


}

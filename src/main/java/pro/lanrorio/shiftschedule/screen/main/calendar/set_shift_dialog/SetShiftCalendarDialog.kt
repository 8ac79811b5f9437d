/*
 * Applies one chosen shift to a set of calendar days. It does not call a Callback; it sends the
 * result straight to the target fragment's onActivityResult with code 1002 and RESULT_OK. Each
 * action also dispatches a ShiftCalendarEvent.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import pro.lanrorio.shiftschedule.analytics.ActionDispatcher
import pro.lanrorio.shiftschedule.analytics.ShiftCalendarEvent
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay

open class SetShiftCalendarDialog : AddShiftDialog() {

    // Calendar days the selected shift will be applied to
    protected val shifts : ArrayList<CalendarDay> by lazy {
        // Read on first access. It throws if the "shift_list" argument was not supplied.
        arguments!!.getParcelableArrayList<CalendarDay>("shift_list")!!
    }

    override fun onShiftSelected(selectedShift: Shift) {
        ActionDispatcher.dispatch(this, ShiftCalendarEvent.ShiftSelected)
        val shiftData = Intent().apply {
            // Keeps only each day's index and pairs it with the chosen shift. For example, days 4
            // and 5 with shift S give [CalendarDay(4, S), CalendarDay(5, S)].
            putExtra("shift_list", ArrayList(shifts.map { CalendarDay(it.index, selectedShift) }))
        }
        targetFragment!!.onActivityResult(1002, Activity.RESULT_OK, shiftData)
    }

    override fun openShiftListScreen() {
        ActionDispatcher.dispatch(this, ShiftCalendarEvent.OpenShiftList)
        super.openShiftListScreen()
    }

    override fun onCancel(dialog: DialogInterface) {
        ActionDispatcher.dispatch(this, ShiftCalendarEvent.Cancel)
    }
}

/*
 * Edits one shift for all selected calendar days at once. On first creation it opens the shift
 * screen seeded with the first selected day's shift. When that screen returns, the edited shift,
 * marked INDIVIDUAL, is applied to every selected date before finishing with a result. The
 * add-to-template choice returned by the shift screen is kept in a field for addResultExtras, and
 * it is set before finishWithResult is called.
 */
package pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.calendar_shift_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import pro.lanrorio.shiftschedule.common.logging.DebugLog
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.ShiftOrigin
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay
import pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.SelectedShiftListFragment
import pro.lanrorio.shiftschedule.screen.shift.ShiftActivity

class CalendarShiftListFragment : SelectedShiftListFragment() {
    /**
     * Stays false until a successful shift result arrives.
     */
    private var addToTemplate: Boolean = false

    override fun addResultExtras(result: Intent) {
        result.putExtra("ext_add_to_template", addToTemplate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shift screen is opened right away, so there is nothing to set up here
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is the same request code passed to ShiftActivity.start in onCreate, and any other
        // code goes to the base class.
        if (requestCode == 1000) {
            handleShiftResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is restored, so the shift screen is not launched a second time on
        // recreation.
        if (savedInstanceState == null) {
            // Requires at least one selected day, because shifts[0] throws on an empty list.
            val shiftTemplate = shifts[0].shift
            ShiftActivity.start(this, 0, shiftTemplate, 1000, true)
        }
    }

    private fun handleShiftResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val shift = data.getParcelableExtra<Parcelable>("shift") as Shift
            DebugLog.log(this, "save shift: $shift")
            // Every date is kept and gets the same edited shift, so three selected days yield
            // three CalendarDays sharing one copy.
            setShifts(ArrayList(shifts.map { CalendarDay(it.date, shift.copy(origin = ShiftOrigin.INDIVIDUAL)) }))
            addToTemplate = data.getBooleanExtra("ext_add_to_template", false)
            finishWithResult()
        } else {
            // A cancelled result or missing data closes the host activity without applying
            // anything.
            activity!!.finish()
        }
    }

}

/*
 * Keeps an editable list of calendar days, compares it with the list it started from, and hands
 * the edited list back to the calling activity. onCreate loads both lists from saved state or
 * arguments, and onSaveInstanceState writes them back under the same keys. Every assignment to
 * shifts invalidates the options menu, so onPrepareOptionsMenu shows the done item only while the
 * two lists differ. Choosing done runs finishWithResult, which lets subclasses add extras before
 * it sets RESULT_OK and finishes.
 */
package pro.lanrorio.shiftschedule.screen.main.selected_shifts_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import kotlin.properties.Delegates
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay
import pro.lanrorio.shiftschedule.util.setupMenu
import pro.lanrorio.shiftschedule.util.ui.menuClick

abstract class SelectedShiftListFragment : MyLifecycleFragment() {
    /**
     * Baseline for change detection: copied from the loaded list on first creation, and restored
     * from saved state after recreation.
     */
    lateinit var originalShifts : List<CalendarDay>
    // the "done" item depends on the shifts, so the menu is rebuilt on every change
    var shifts : List<CalendarDay> by Delegates.observable(listOf(), {_,_,_ ->
        activity!!.invalidateOptionsMenu()
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onPrepareOptionsMenu(menu: Menu) {
        // List equality compares the elements, so an edit that restores the original contents
        // hides done again.
        menu.findItem(R.id.done).isVisible = shifts != originalShifts
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation this reads the arguments; after recreation it reads the saved edited
        // list. It throws if neither holds "shift_list". Because the assignment goes through the
        // observable, the activity must already be attached.
        shifts = (savedInstanceState ?: arguments)?.getParcelableArrayList<CalendarDay>("shift_list")!!
        // toList makes a separate list, so later replacements of shifts never change this
        // baseline.
        originalShifts = if (savedInstanceState == null) shifts.toList()
        else savedInstanceState.getParcelableArrayList<CalendarDay>("original_shift_list")!!
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList("shift_list", ArrayList(shifts))
        outState.putParcelableArrayList("original_shift_list", ArrayList(originalShifts))
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.editor_menu, menu)
        setupMenu(menu)
        menu.menuClick(this, R.id.done, "done"){ finishWithResult() }
    }

    protected open val layoutId: Int
        get() = R.layout.fragment_selected_shift_list
    
    open fun addResultExtras(result: Intent){}
    open fun finishWithResult(){
        val intent = Intent().apply {
            putExtra("shift_list", ArrayList(shifts))
        }
        // Runs after "shift_list" is put, so a subclass extra with the same key replaces it.
        addResultExtras(intent)
        // If the fragment is detached, no result is set and nothing finishes.
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}

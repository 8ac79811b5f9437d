/*
 * A shift picker dialog: SetShiftViewModel.shifts fills the adapter, and tapping a shift calls
 * onShiftSelected and then dismisses. The extra button opens the predefined shift list under
 * request code 1002. That result comes back through onActivityResult into the view model.
 * onShiftSelected and openShiftListScreen are open hooks that subclasses extend.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import e.a.a.f_2
import pro.lanrorio.shiftschedule.MyLifecycleDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay
import pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.predefined_shifts_list.PredefinedShiftListFragment
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import javax.inject.Inject

open class AddShiftDialog : MyLifecycleDialogFragment() {

    interface Callback {
        fun onShiftSelected(selectedShift: Shift)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: SetShiftViewModel

    lateinit var contentView: View

    private var adapter = pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog.ShiftAdapter { item ->
        onShiftSelected(item)
        dismiss()
    }

    override fun createPresenter(): f_2.d_2 {
        // createPresenter reads contentView, so it may only be called after onCreateDialog has
        // inflated the layout. apply returns the builder from super with the content and listener
        // attached, so callers can keep chaining.
        return super.createPresenter().apply {
            a(contentView, false)
                    .d(android.R.string.cancel)
                    .h(R.string.edit_templates)
                    .c(f_2.m_2 { _, _ ->
                        openShiftListScreen()
                    })
        }
    }

    protected open fun onShiftSelected(selectedShift: Shift) {
        (targetFragment as? Callback)?.onShiftSelected(selectedShift)
    }

    protected open fun openShiftListScreen() {
        // Throws if shifts has not emitted yet. The index is the list position, e.g. the
        // third shift becomes CalendarDay(2, shift).
        val shifts = viewModel.shifts.value!!.mapIndexed { index, shift -> CalendarDay(index, shift) }
        val arguments = Bundle()
        arguments.putParcelableArrayList("shift_list", ArrayList(shifts))

        // Request code 1002 must match the check in onActivityResult, or the edited list never
        // reaches the view model.
        SecondaryActivity.start(this, PredefinedShiftListFragment::class.java.name, arguments, 1002)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = View.inflate(context, R.layout.dialog_set_shift, null)
        setupRecyclerView(contentView)
        return createPresenter().a()
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 1002 goes to the view model; every other result falls through to the
        // superclass.
        if (requestCode == 1002) {
            viewModel.processActivityResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SetShiftViewModel::class.java)
        viewModel.shifts.observe(this, Observer {
            // Null emissions are ignored, so the adapter keeps the list it already shows.
            if (it != null) {
                adapter.items = it
            }
        })
    }
}

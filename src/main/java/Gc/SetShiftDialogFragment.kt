/*
 * Shows a dialog that lists the predefined shifts and reports the one the user taps. It can also
 * open a separate screen to edit the list. The view model's shifts LiveData feeds the Epoxy
 * adapter, and a tap goes through the adapter's callback to notifyShiftSelected, which then closes
 * the dialog. The edit button sends the current list to PredefinedShiftListFragment inside
 * SecondaryActivity under request code 1002. The result for that code goes back to the view model,
 * which saves it.
 */
package Gc

import calendar2.SelectedShiftDate
import app.ui.hilt.PredefinedShiftListFragment
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import dagger.hilt.android.AndroidEntryPoint
import pro.lanrorio.shiftschedule.AnalyticsActivity
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity

@AndroidEntryPoint
open class SetShiftDialogFragment : AnalyticsActivity() {

    interface OnShiftSelectedListener {
        fun onShiftSelected(selectedShift: Shift)
    }

    lateinit var contentView: View

    private val viewModel by viewModels<SetShiftViewModel>()
    /**
     * The click callback notifies the listener before dismissing, so the parent receives the shift
     * while the dialog closes.
     */
    private val adapter = ShiftEpoxyController { selectedShift: Shift ->
        notifyShiftSelected(selectedShift)
        dismiss()
    }

    private fun setupRecycler(contentView: View) {
        contentView.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // contentView is only assigned here, so it must not be read before onCreateDialog runs. It
        // is inflated with no parent because the dialog hosts it as a custom view.
        contentView = View.inflate(context, R.layout.fragment_shift_list, null)
        setupRecycler(contentView)
        // Each emission rebuilds the whole adapter list. Null emissions are ignored, so the list
        // keeps its last content.
        viewModel.shifts.observe(this) { list ->
            list?.let {
                adapter.setShifts(list)
            }
        }
        return MaterialDialog(requireContext())
            .customView(view = contentView)
            .negativeButton(android.R.string.cancel)
            .positiveButton(R.string.shifts_edit) {
                openShiftPicker()
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // request code of the shift list screen opened by openShiftPicker
            1002 -> viewModel.processActivityResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    protected open fun openShiftPicker() {
        // Each shift is wrapped with its position, so the third shift becomes SelectedShiftDate(2,
        // shift). If shifts has not emitted yet, value is null and no screen opens.
        val parcelableList = viewModel.shifts.value?.mapIndexed { index, shift ->
            SelectedShiftDate(index, shift)
        }
        if (parcelableList != null) {
            val args = Bundle().apply {
                putParcelableArrayList(
                    "shift_list",
                    ArrayList(parcelableList)
                )
            }
            SecondaryActivity.startFromFragment(
                this,
                PredefinedShiftListFragment::class.java.name ,
                args,
                1002
            )
        }
    }

    /**
     * Only a parent fragment that implements OnShiftSelectedListener receives the shift; any other
     * parent drops it. Subclasses can override this to deliver it elsewhere.
     */
    protected open fun notifyShiftSelected(selectedShift: Shift) {
        (parentFragment as? OnShiftSelectedListener)?.onShiftSelected(selectedShift)
    }
}

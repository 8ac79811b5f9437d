/*
 * A dialog with a number picker for a year, which reports the confirmed year to a fragment in the
 * same manager. newInstance stores the starting year in the arguments under "year", and
 * onCreateDialog reads it back.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Picks the year to export. The choice goes to the fragment of the same fragment manager that
 * implements [YearPickedListener].
 */
class MonthPickerDialog : DialogFragment() {

    interface YearPickedListener {
        fun onYearPicked(year: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val year = requireArguments().getInt("year")
        val picker = NumberPicker(requireContext()).apply {
            // Twenty-one choices centred on the start year: a start of 50 gives 40 to 60.
            minValue = year - 10
            maxValue = year + 10
            value = year
            wrapSelectorWheel = false
        }
        // On OK, only the first listener found gets the year, and if there is none the choice is
        // dropped; Cancel just closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parentFragmentManager.fragments.filterIsInstance<YearPickedListener>().firstOrNull()
                    ?.onYearPicked(picker.value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance(year: Int) = MonthPickerDialog().apply { arguments = bundleOf("year" to year) }
    }
}

/*
 * Opens a time picker preset to the clicked row's time and writes the chosen hours and minutes
 * back into the row it was built with.
 */
package pro.lanrorio.shiftschedule.screen.shift.dialogs

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.utils.formatTime
import pro.lanrorio.shiftschedule.utils.parseTime

internal class TimeValueClickListener(
    private val view: View,
    private val dialog: ShiftDurationDialog,
    minimum: Int
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        val couple = clickedView.findViewById<TextView>(R.id.timeValue)
        // parseTime's result is treated as total minutes: 510 gives 8 hours and 30 minutes.
        val minutes = parseTime(couple.text.toString())
        // Shown under the "time_picker" tag that ShiftDurationDialog.onStop looks up to dismiss
        // it.
        TimePickerFactory.create(
            dialog.context,
            hours = minutes / 60,
            min = minutes % 60,
            is24HourMode = DateFormat.is24HourFormat(dialog.requireContext()),
            callback = { _, h, m, _ ->
                val timeValue = this.view.findViewById<TextView>(R.id.timeValue)
                timeValue.text = formatTime(h, m)
            }
        ).show(dialog.childFragmentManager, "time_picker")
    }

}

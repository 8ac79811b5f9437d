/*
 * Builds one Epoxy model per shift and binds each to the shift row layout. Each row shows the
 * shift's name, alarms, duration and time, with the shift's color as background. Clicking a row
 * passes its shift to the onClick callback supplied by the owner. Text colors are applied last so
 * they contrast with that background.
 */
package Gc

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common2.ColorPalette
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatAlarms
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatShiftTime

class ShiftEpoxyController(
    val onClick: (Shift) -> Unit
) : EpoxyAdapter() {
    /**
     * All models are cleared before adding, so a second call replaces the list rather than
     * appending to it. An empty list leaves the adapter empty.
     */
    fun setShifts(shifts: List<Shift>) {
        removeAllModels()
        for (shift in shifts) {
            addModel(ShiftItemModel(shift))
        }
    }

    /**
     * Inner so that bind can reach the outer onClick callback.
     */
    inner class ShiftItemModel(private val shift: Shift) : EpoxyModel<View>() {
        override fun getDefaultLayout(): Int = R.layout.item_schedule_shift

        @SuppressLint("SetTextI18n")
        override fun bind(view: View) {
           view.findViewById<View>(R.id.shiftContainer)!!.setBackgroundColor(shift.color)
           // Reads as the name followed by shortName in parentheses, for example "Night (N)".
           view.findViewById<TextView>(R.id.shiftTitleView)!!.text = shift.name + " (" + shift.shortName + ")"
           view.findViewById<TextView>(R.id.shiftAlarmsView)!!.text = formatAlarms(shift, view.context)
           view.findViewById<TextView>(R.id.shiftDurationView)!!.text = formatShiftDuration(shift, view.context)
           view.findViewById<TextView>(R.id.shiftTimeView)!!.text = formatShiftTime(shift)
           view.setOnClickListener {
               onClick(shift)
            }
            val shiftContainer = view.findViewById<ViewGroup>(R.id.shiftContainer)!!
            // Recolors every TextView nested under the container, including those just filled
            // above, with a color chosen against shift.color.
            shiftContainer.setAllTextColors(ColorPalette.contrastingTextColor(shift.color))
        }
    }
}

/*
 * Drives an Epoxy list of shifts, each with its alarms. setItems adds an AlarmModel followed by a
 * DividerModel for each SelectedShiftDate, so item i sits at model index 2i; updateShift and
 * currentPosition both depend on this. Binding an AlarmModel draws a tinted header and one row per
 * alarm in sortedAlarms order. Taps on the add button, a row or a switch become AddAlarm,
 * EditAlarm or EnableAlarm values passed to actioner.
 */
package ixtato

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.common2.ColorPalette
import calendar2.SelectedShiftDate
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.sortedAlarms
import pro.lanrorio.shiftschedule.data.utils.formatDate
import pro.lanrorio.shiftschedule.data.utils.formatTime
import views.ViewTint

/**
 * actioner receives each user action; this class only reports actions and does not modify alarms
 * itself.
 */
class AlarmListController(private val actioner: (AlarmAction) -> Unit) : EpoxyAdapter() {

    fun setItems(items: List<SelectedShiftDate>?) {
        // Null just clears the list, and every call rebuilds all models rather than diffing them.
        removeAllModels()
        if (items != null) {
            for (i in items) {
                addModel(AlarmModel(i))
                addModel(DividerModel())
            }
        }
    }

    /**
     * Updates the shift model at [position] with [item].
     */
    fun updateShift(position: Int, item: SelectedShiftDate) {
        // Item position 3 maps to model index 6. An index out of range, or one landing on a
        // divider, throws.
        val alarmModel = models[position * 2] as AlarmModel
        // Reassigns and calls notifyModelChanged only when the item differs by equals, which skips redundant
        // rebinding.
        if (alarmModel.shiftPair != item) {
            alarmModel.shiftPair = item
            notifyModelChanged(alarmModel)
        }
    }

    inner class DividerModel : EpoxyModel<View>() {

        override fun getDefaultLayout(): Int {
            return R.layout.schedule_shift_divider_item
        }
    }

    inner class AlarmModel(var shiftPair: SelectedShiftDate) : EpoxyModel<View>() {

        override fun bind(view: View) {
            val (date, shift) = shiftPair
            val header = view.findViewById<View>(R.id.header)
            ViewTint.tint(header, shift.color)
            // Dates below 1000 get no prefix, so date 5 shows only the shift name. Larger values
            // show the formatted date, a comma and the name.
            val prefix = if (date < 1000) "" else formatDate(date) + ", "
            view.findViewById<TextView>(R.id.header_title)!!.text = "$prefix${shift.name}"
            view.findViewById<TextView>(R.id.header_title)!!.setTextColor(ColorPalette.contrastingTextColor(shift.color))

            val container = view.findViewById<ViewGroup>(R.id.container)!!
            // A bound view can be bound again, so rows from an earlier bind are removed first;
            // without this, rows would pile up.
            container.removeAllViews()
            // layoutPosition is the index within sortedAlarms, so the actions refer to that
            // ordering.
            shift.sortedAlarms.forEachIndexed { layoutPosition: Int, alarm: Alarm ->
                container.addView(bindAlarmView(view.context, container, alarm, layoutPosition))
            }

            // add alarm
            val addAlarm = view.findViewById<View>(R.id.list_add)!!
            addAlarm.setOnClickListener { onAddClick(it) }
        }

        private fun onAddClick(view: View) {
            actioner(AddAlarm(adapterPosition = currentPosition()))
        }

        private fun bindAlarmView(context: Context, container: ViewGroup, alarm: Alarm, layoutPosition: Int): View {
            // alarm row
            val view = LayoutInflater.from(context).inflate(R.layout.schedule_shift_alarm_item, container, false)
            view.findViewById<TextView>(R.id.time)!!.text = formatTime(alarm.time)
            view.findViewById<TextView>(R.id.description)!!.text = alarm.description

            // show enabled switch
            val switcher = view.findViewById<SwitchCompat>(R.id.toggle)!!
            // The checked state is set before the listener is attached, so restoring it sends no
            // EnableAlarm. The comparison skips a write that would change nothing.
            if (alarm.enabled != switcher.isChecked) {
                switcher.isChecked = alarm.enabled
            }
            switcher.setOnCheckedChangeListener { buttonView, isChecked ->
                onEnabledChanged(layoutPosition, buttonView, isChecked)
            }
            // Row and switch handlers capture layoutPosition at bind time but read the adapter
            // position only at click time.
            view.setOnClickListener { onRowClick(layoutPosition) }
            return view
        }

        private fun onEnabledChanged(layoutPosition: Int, buttonView: CompoundButton, isChecked: Boolean) {
            actioner(EnableAlarm(adapterPosition = currentPosition(),
                layoutPosition = layoutPosition,
                enabled = isChecked))
        }

        /**
         * Reports an edit request for the row.
         */
        private fun onRowClick(layoutPosition: Int) {
            actioner(EditAlarm(adapterPosition = currentPosition(), layoutPosition = layoutPosition))
        }

        private fun currentPosition(): Int {
            // Looked up when the user acts rather than stored at bind, so the result follows the
            // model if earlier items move. For example, model index 4 gives item 2.
            return this@AlarmListController.getModelPosition(this) / 2
        }

        override fun getDefaultLayout(): Int {
            return R.layout.schedule_shift_item
        }
    }
}

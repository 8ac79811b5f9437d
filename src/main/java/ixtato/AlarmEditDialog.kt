package ixtato

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.z_2
import app.schedule.dialogs.DialogFactory
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import g1.c_2
import g1.e_2
import k1.a_2
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.utils.formatTime
import pro.lanrorio.shiftschedule.data.utils.minutes

/**
 * A custom dialog used to change the day time when notification must be raised.
 * time - shown as a text view that opens a time picker. The time is in minutes since 00:00.
 * description - shown in an editable text view.
 * Allows choose a time for the event. The alarm time is relative to 00:00.
 * The parent fragment must implement [AlarmSetListener] interface
 * to be notified of the chosen action.
 */
class AlarmEditDialog : z_2() {
    /**
     * Read from the arguments on first access only. The keys must match those written in
     * newInstance.
     */
    private val adapterPositionLazy = lazy { readAdapterPosition() }
    private val adapterPosition: Int get() = adapterPositionLazy.value
    private val layoutPositionLazy = lazy { readLayoutPosition() }
    private val layoutPosition: Int get() = layoutPositionLazy.value
    lateinit var time: TextView
    private lateinit var alarm: Alarm
    private var mode: AlarmMode? = null

    override fun U2(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(h0(), R.layout.schedule_shift_alarm_edit, null)
        // bindViews reads the lateinit alarm assigned in k1, and throws if k1 has not already run.
        bindViews(view)
        val builder = a_2.b(c_2(o2(), e_2.a)
            .m(android.R.string.cancel),
                                    null,
                                    view)
        val positiveButtonRes: String
        val negativeButtonRes: String
        // Only EDIT mode wires R.string.apply to onEditConfirmed. The button labels also differ by
        // mode.
        if (mode == AlarmMode.EDIT) {
            builder.o(R.string.apply) { onEditConfirmed(it) }
            positiveButtonRes = J0(R.string.delete)
            negativeButtonRes = J0(R.string.confirm_no)
        } else {
            positiveButtonRes = J0(R.string.add)
            negativeButtonRes = J0(R.string.confirm)
        }
        builder
            .v(null, positiveButtonRes)
            .s(null, negativeButtonRes) { onAddConfirmed(it) }

        return builder
    }

    override fun k1(savedInstanceState: Bundle?) {
        super.k1(savedInstanceState)
        n2().also {
            // Both keys must be present as written by newInstance, or !! throws. A mode string
            // that is not an AlarmMode name makes valueOf throw IllegalArgumentException.
            alarm = it.getParcelable("alarm")!!
            mode = AlarmMode.valueOf(it.getString("mode")!!)
        }
    }

    override fun F1() {
        super.F1()
        // Finds a picker by the same "time_picker" tag used in showTimePicker and re-attaches
        // onTimeChanged. The cast yields null when no picker is found, and the call is skipped.
        val tpd = b0()?.D()
                ?.m0("time_picker") as TimePickerDialog?
        tpd?.setOnTimeSetListener { view, hourOfDay, minute, second -> onTimeChanged(view, hourOfDay, minute, second) }
    }

    private fun onEditConfirmed(c: c_2) {
        notifyAlarmSet()
    }

    private fun onAddConfirmed(c: c_2) {
        notifyAlarmAdded()
    }

    private fun notifyAlarmSet() {
        // Throws ClassCastException if v0() does not implement AlarmSetListener.
        with(v0() as AlarmSetListener) {
            onTimeRangeChanged(adapterPosition = adapterPosition,
                layoutPosition = layoutPosition)
        }
    }

    private fun notifyAlarmAdded() {
        with(v0() as AlarmSetListener) {
            // Enabled is forced true. The time and description carry any edits made in this
            // dialog.
            scheduleAlarm(adapterPosition, layoutPosition, alarm.copy(enabled = true))
        }
    }

    private fun onTimeClick(va: View) {
        showTimePicker()
    }

    private fun showTimePicker() {
        val cal = h0()
        // alarm.time is minutes since 00:00, so 450 gives hour 7 and minute 30.
        val hours = alarm.time / 60
        DialogFactory.newTimePickerDialog(context = cal,
            hourOfDay = hours,
            minute = alarm.time % 60,
            is24HourMode = DateFormat.is24HourFormat(o2()))
            { view, hourOfDay, minute, second -> handleTimeSet(view, hourOfDay, minute, second) }
            .c3(m2().D(), "time_picker")
    }

    private fun bindViews(view: View) {
        val descriptionView: TextView = view.findViewById(R.id.description)
        time = view.findViewById(R.id.time)
        // An empty description leaves the view's layout text untouched.
        if (!TextUtils.isEmpty(alarm.description)) {
            descriptionView.text = alarm.description
        }
        time.text = alarm.time.formatTime()
        time.setOnClickListener { onTimeClick(it) }
        descriptionView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke replaces alarm with a copy. The time set by applyTime is kept.
                alarm = alarm.copy(description = charSequence.toString())
            }
        })
    }

    /**
     * Callback from TimePicker when the new time set.
     */
    private fun handleTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        // Both picker callbacks go through applyTime, so the label and alarm.time never diverge.
        applyTime(hourOfDay, minute)
    }

    /**
     * Time-set callback re-attached to a time picker found by its tag.
     */
    private fun onTimeChanged(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        applyTime(hourOfDay, minute)
    }

    private fun applyTime(hourOfDay: Int, minute: Int) {
        time.text = formatTime(hours = hourOfDay, minutes = minute)
        // The label and alarm.time are updated together so the shown time matches what is
        // reported.
        alarm = alarm.copy(time = minutes(hours = hourOfDay, minutes = minute))
    }

    /**
     * getInt returns 0 when the key is absent.
     */
    private fun readAdapterPosition(): Int = n2().getInt(ARG_ADAPTER_POSITION)

    private fun readLayoutPosition(): Int = n2().getInt(ARG_LAYOUT_POSITION)

    companion object {
        private const val ARG_ADAPTER_POSITION = "adapterPosition"
        private const val ARG_LAYOUT_POSITION = "layoutPosition"
        fun newInstance(adapterPosition: Int,
                        layoutPosition: Int,
                        alarm: Alarm,
                        mode: AlarmMode): AlarmEditDialog {
            val args = Bundle()
            // Keys "alarm" and "mode" must match those read in k1.
            args.putParcelable("alarm", alarm)
            args.putInt(ARG_LAYOUT_POSITION, layoutPosition)
            args.putInt(ARG_ADAPTER_POSITION, adapterPosition)
            args.putString("mode", mode.name)
            return AlarmEditDialog().apply {
                v2(args)
            }
        }
    }

    /**
     * Selects the dialog's title and buttons.
     */
    enum class AlarmMode {
        EDIT,
        ADD
    }
}

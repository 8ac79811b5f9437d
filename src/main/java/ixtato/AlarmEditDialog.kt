/*
 * Shows a modal dialog for editing one alarm's time and description. onCreate reads the alarm and
 * mode from the arguments, and onCreateDialog inflates and binds the layout. Each edit replaces
 * the alarm field with a copy: typing changes the description, and the picker opened from the time
 * label changes the time. Nothing reaches the parent fragment, cast to AlarmScheduler, until a
 * button is pressed; the two positions sent with it are read lazily from the arguments that
 * newInstance packed.
 */
package ixtato

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import app.schedule.dialogs.DialogFactory
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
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
class AlarmEditDialog : AppCompatDialogFragment() {
    /**
     * Read from the arguments only on first use, which here happens when a button reports back.
     * requireArguments throws if no bundle is set, and a missing key yields 0.
     */
    private val adapterPositionLazy = lazy { readAdapterPosition() }
    private val adapterPosition: Int get() = adapterPositionLazy.value
    private val layoutPositionLazy = lazy { readLayoutPosition() }
    private val layoutPosition: Int get() = layoutPositionLazy.value
    /**
     * Assigned in bindViews and written by applyTime, so a picker callback arriving before
     * onCreateDialog would throw UninitializedPropertyAccessException.
     */
    lateinit var time: TextView
    /**
     * Working copy: each edit swaps in a new instance via copy, and the latest one is what
     * notifyAlarmAdded sends.
     */
    private lateinit var alarm: Alarm
    /**
     * Null until onCreate. onCreateDialog treats anything other than EDIT, null included, like
     * ADD.
     */
    private var mode: AlarmMode? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.schedule_shift_alarm_edit, null)
        // bindViews reads the lateinit alarm assigned in onCreate, and throws if onCreate has not already run.
        bindViews(view)
        val builder = MaterialDialog(requireContext(), ModalDialog)
            .negativeButton(android.R.string.cancel).customView(
                                    null,
                                    view)
        val positiveButtonRes: String
        val negativeButtonRes: String
        // EDIT adds a neutral button routed to onEditConfirmed. In both modes the positive button
        // routes to onAddConfirmed, and the cancel button has no callback.
        if (mode == AlarmMode.EDIT) {
            builder.neutralButton(R.string.apply) { onEditConfirmed(it) }
            positiveButtonRes = getString(R.string.delete)
            negativeButtonRes = getString(R.string.confirm_no)
        } else {
            positiveButtonRes = getString(R.string.add)
            negativeButtonRes = getString(R.string.confirm)
        }
        builder
            .title(null, positiveButtonRes)
            .positiveButton(null, negativeButtonRes) { onAddConfirmed(it) }

        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().also {
            // Fails fast: a missing alarm or mode throws NullPointerException, and a mode name not
            // in AlarmMode throws IllegalArgumentException.
            alarm = it.getParcelable("alarm")!!
            mode = AlarmMode.valueOf(it.getString("mode")!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the time-set callback to a picker already shown under the "time_picker" tag,
        // so a picker left open while this dialog is recreated reports to the current instance.
        val tpd = activity?.supportFragmentManager
                ?.findFragmentByTag("time_picker") as TimePickerDialog?
        tpd?.setOnTimeSetListener { view, hourOfDay, minute, second -> onTimeChanged(view, hourOfDay, minute, second) }
    }

    private fun onEditConfirmed(c: MaterialDialog) {
        notifyAlarmSet()
    }

    private fun onAddConfirmed(c: MaterialDialog) {
        notifyAlarmAdded()
    }

    private fun notifyAlarmSet() {
        // Throws ClassCastException if parentFragment does not implement AlarmSetListener.
        with(parentFragment as AlarmScheduler) {
            onAlarmDeleted(adapterPosition, layoutPosition)
        }
    }

    private fun notifyAlarmAdded() {
        with(parentFragment as AlarmScheduler) {
            // Sends the working alarm with enabled forced to true, whatever flag it carried
            // before.
            onAlarmSet(adapterPosition, layoutPosition, alarm.copy(enabled = true))
        }
    }

    private fun onTimeClick(va: View) {
        showTimePicker()
    }

    private fun showTimePicker() {
        val cal = context
        // alarm.time counts minutes from 00:00 and is split here for the picker: 450 gives hours 7
        // and minutes 30.
        val hours = alarm.time / 60
        // Shown in the activity's fragment manager, not as a child of this dialog, under the tag
        // that onResume searches for.
        DialogFactory.newTimePickerDialog(context = cal,
            hours = hours,
            minutes = alarm.time % 60,
            is24Mode = DateFormat.is24HourFormat(requireContext()))
            { view, hourOfDay, minute, second -> handleTimeSet(view, hourOfDay, minute, second) }
            .show(requireActivity().supportFragmentManager, "time_picker")
    }

    private fun bindViews(view: View) {
        val descriptionView: TextView = view.findViewById(R.id.description)!!
        time = view.findViewById(R.id.time)!!
        // A null or empty description leaves the view's layout text untouched.
        if (!TextUtils.isEmpty(alarm.description)) {
            descriptionView.text = alarm.description
        }
        time.text = formatTime(alarm.time)
        time.setOnClickListener { onTimeClick(it) }
        // The watcher is attached after the initial text is set, so filling the field triggers no
        // copy. After that, every keystroke replaces alarm with the full current text.
        descriptionView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                alarm = alarm.copy(description = charSequence.toString())
            }
        })
    }

    /**
     * Callback from TimePicker when the new time set.
     */
    private fun handleTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        applyTime(hourOfDay, minute)
    }

    /**
     * Time-set callback re-attached to a time picker found by its tag.
     */
    private fun onTimeChanged(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        applyTime(hourOfDay, minute)
    }

    /**
     * Both picker callbacks end here, and seconds are dropped. The label and the alarm are updated
     * together so that what is shown matches what is later sent.
     */
    private fun applyTime(hourOfDay: Int, minute: Int) {
        time.text = formatTime(hours = hourOfDay, minutes = minute)
        alarm = alarm.copy(time = minutes(hours = hourOfDay, minutes = minute))
    }

    private fun readAdapterPosition(): Int = requireArguments().getInt(ARG_ADAPTER_POSITION)

    private fun readLayoutPosition(): Int = requireArguments().getInt(ARG_LAYOUT_POSITION)

    companion object {
        private const val ARG_ADAPTER_POSITION = "adapterPosition"
        private const val ARG_LAYOUT_POSITION = "layoutPosition"
        // Packs every argument this dialog reads. Mode is stored by its name and turned back into
        // a constant by valueOf in onCreate.
        fun newInstance(adapterPosition: Int,
                        layoutPosition: Int,
                        alarm: Alarm,
                        mode: AlarmMode): AlarmEditDialog {
            val args = Bundle()
            // Keys "alarm" and "mode" must match those read in onCreate.
            args.putParcelable("alarm", alarm)
            args.putInt(ARG_LAYOUT_POSITION, layoutPosition)
            args.putInt(ARG_ADAPTER_POSITION, adapterPosition)
            args.putString("mode", mode.name)
            return AlarmEditDialog().apply {
                arguments = args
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

/*
 * Shows a dialog that adds or edits one alarm and reports the outcome to a callback fragment.
 * newInstance packs the alarm, the mode and two list positions into the arguments. onCreate
 * unpacks the alarm and mode before onCreateDialog builds the view, so bindViews can read them.
 * Typing a description or picking a time replaces alarm with a modified copy. The save and delete
 * handlers pass that copy, or just the positions, to the target or parent fragment's
 * AlarmEditCallback. onResume reattaches the time listener to a picker that outlived a recreation.
 */
package pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.alarm_shift_list

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import pro.lanrorio.shiftschedule.MyDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Alarm
import pro.lanrorio.shiftschedule.screen.shift.dialogs.TimePickerFactory
import pro.lanrorio.shiftschedule.util.formatHourMinute
import pro.lanrorio.shiftschedule.util.formatTime
import pro.lanrorio.shiftschedule.util.toMinutes

class AlarmEditDialog : MyDialogFragment() {

    /**
     * Read lazily from the arguments on first use; the cast fails if newInstance did not put the
     * value there.
     */
    private val layoutPosition: Int by lazy { requireArguments().get("layoutPosition") as Int }
    private val adapterPosition: Int by lazy { requireArguments().get("adapterPosition") as Int }

    /**
     * Nullable, but onCreate sets it before the dialog is built.
     */
    private var mode: Mode? = null
    private lateinit var alarm: Alarm

    /**
     * Kept so onTimeSet can update the displayed time directly.
     */
    lateinit var time: TextView
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_add_alarm, null)
        bindViews(view)
        val builder = createPresenter().apply {
            d(android.R.string.cancel)
            a(object : e.a.a.f_2.m_2 {
                override fun a(dialog: e.a.a.f_2, action: e.a.a.b) {}
            })
            a(view, false)
            // Only EDIT mode gets the delete string and a handler that calls notifyDelete.
            if (mode == Mode.EDIT) {
                f(R.string.delete)
                b(object : e.a.a.f_2.m_2 {
                    override fun a(dialog: e.a.a.f_2, action: e.a.a.b) {
                        notifyDelete()
                    }
                })
            }
        }
        // EDIT chooses the edit-alarm title and the save label; any other mode chooses the
        // add-alarm title and the add label.
        val title: String
        val positive: String
        if (mode == Mode.EDIT) {
            title = getString(R.string.R_string_edit_alarm)
            positive = getString(R.string.save)
        } else {
            title = getString(R.string.add_alarm)
            positive = getString(R.string.add)
        }
        builder.e(title)
        builder.d(positive)
        builder.c(object : e.a.a.f_2.m_2 {
            override fun a(dialog: e.a.a.f_2, action: e.a.a.b) {
                notifySave()
            }
        })

        return builder.a()
    }

    override fun onResume() {
        super.onResume()
        val fragmentManager = activity?.supportFragmentManager
        val fragmentByTag = fragmentManager?.findFragmentByTag("time_picker")
        // a picker restored after recreation still needs this dialog as its listener
        if (fragmentByTag != null) {
            (fragmentByTag as TimePickerDialog).setOnTimeSetListener(this::onTimeSet)
        }
    }

    private fun bindViews(view: View) {
        // A null or empty description leaves the field as inflated.
        if (!TextUtils.isEmpty(alarm.description)) {
            view.findViewById<EditText>(ViewIds.descriptionSummary).setText(alarm.description)
        }
        time = view.findViewById(ViewIds.time)
        view.findViewById<TextView>(ViewIds.time).setText(alarm.time.formatTime())
        view.findViewById<TextView>(ViewIds.time).setOnClickListener { _ ->
            showTimePicker()
        }
        // Added after setText, so filling in the initial description does not trigger the watcher.
        view.findViewById<EditText>(ViewIds.descriptionSummary).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each change replaces alarm with a copy that holds the full current text.
                alarm = alarm.copy(description = s.toString())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().apply {
            // Both arguments are required: a missing one throws here, and valueOf throws on a name
            // that is not a Mode.
            alarm = getParcelable<Alarm>("alarm")!!
            mode = Mode.valueOf(getString("mode")!!)
        }
    }

    /**
     * The target fragment, or else the parent fragment, receives the result if it implements AlarmEditCallback.
     */
    private fun notifyDelete() {
        ((targetFragment ?: parentFragment) as? AlarmEditCallback)?.onAddAlarmRequested(adapterPosition, layoutPosition)
    }

    /**
     * Sends a copy that keeps the current time and description, with the third constructor
     * argument set to true.
     */
    private fun notifySave() {
        ((targetFragment ?: parentFragment) as? AlarmEditCallback)?.onAlarmEdited(adapterPosition, layoutPosition, alarm.copy(alarm.time, alarm.description, true))
    }

    /**
     * The picker starts at the stored minutes split into hour and minute, for example 450 gives 7
     * and 30. Its 12- or 24-hour style follows the device setting.
     */
    private fun showTimePicker() {
        val inflate = TimePickerFactory.create(
                context, alarm.time / 60, alarm.time % 60,
                DateFormat.is24HourFormat(requireContext()),
                this@AlarmEditDialog::onTimeSet)
        // Uses the tag that onResume searches for when it restores the listener.
        inflate.show(requireActivity().supportFragmentManager, "time_picker")
    }

    /**
     * Seconds are ignored; the label and the stored minutes are updated together.
     */
    fun onTimeSet(dialog: TimePickerDialog, hour: Int, minute: Int, second: Int) {
        time.text = formatHourMinute(hour, minute)
        alarm = alarm.copy(time = toMinutes(hour, minute))
    }

    enum class Mode {
        EDIT, ADD
    }

    companion object Factory {
        fun newInstance(adapterPosition: Int, layoutPosition: Int, alarm: Alarm, mode: Mode): AlarmEditDialog {
            val bundle = Bundle()
            bundle.putParcelable("alarm", alarm)
            bundle.putInt("layoutPosition", layoutPosition)
            bundle.putInt("adapterPosition", adapterPosition)
            // Stored by name so that onCreate can restore it with Mode.valueOf.
            bundle.putString("mode", mode.name)
            val dialog = AlarmEditDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}

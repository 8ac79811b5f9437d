/*
 * Lets the user pick a DurationMode in a spinner, edit that mode's shift times and hand the result
 * to the hosting activity. Choosing a mode rebuilds the rows inside durationItems under an
 * animated transition, and each editable row opens a time picker that writes back into it.
 * updateDuration reads the rows back into the duration field by matching each row's title to a
 * string resource; it runs before state is saved and on confirmation. onCreateDialog must run
 * first, since it assigns the lateinit fields every later step reads.
 */
package pro.lanrorio.shiftschedule.screen.shift.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment

import pro.lanrorio.shiftschedule.MyDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Duration
import pro.lanrorio.shiftschedule.data.DurationMode
import pro.lanrorio.shiftschedule.data.ShiftTimes
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.utils.extensions.finishTransition
import pro.lanrorio.shiftschedule.utils.extensions.prepareForTransition
import pro.lanrorio.shiftschedule.utils.parseTime
import pro.lanrorio.shiftschedule.utils.transition.SimpleTransitionListener

/**
 * The hosting activity must implement Callback, because the confirmed result is delivered by
 * casting activity to it.
 */
class ShiftDurationDialog : MyDialogFragment() {
    companion object {
        fun newInstance(duration: Duration) =
            ShiftDurationDialog().apply {
                // onCreateDialog reads this "duration" entry only when there is no saved state;
                // after recreation the saved copy wins.
                arguments = bundleOf("duration" to duration)
            }
    }

    interface Callback {
        fun onDurationSelected(duration: Duration)
    }

    /**
     * Spinner positions follow this array's order, so position i means durationModes[i] both when
     * showing and reading the selection.
     */
    val durationModes = DurationMode.values()

    // assigned in onCreateDialog
    lateinit var duration: Duration

    lateinit var contentView: View

    init {
        listOf(
            R.string.duration_day_time,
            R.string.duration_night_time,
            R.string.duration_evening_time
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = View.inflate(context, R.layout.dialog_shift_duration, null)
        // Preferring saved state keeps the mode and times that updateDuration captured before
        // recreation instead of the original argument.
        duration = if (savedInstanceState == null) {
            requireArguments().get("duration") as Duration
        } else {
            savedInstanceState.get("duration") as Duration
        }
        // The spinner is set up before the dialog is built, and its initial selection is what
        // first fills the rows.
        setupSpinner(contentView)
        return getStyledBuilder()
            .i(R.string.shift_duration)
            .d(android.R.string.cancel)
            .a(NoOpDialogListener)
            .h(android.R.string.ok)
            .c { _, _ ->
                this.notifyDurationConfirmed()
            }
            .a(contentView, false)
            .a()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Refreshing first stores what the rows currently show; without it the saved value would
        // be whatever was last loaded or confirmed.
        updateDuration()
        outState.putParcelable("duration", duration)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // dismiss an open time picker
        val f = childFragmentManager.findFragmentByTag("time_picker")
        // The picker is looked up under the same "time_picker" tag TimeValueClickListener shows it
        // with; null means none is open.
        if (f != null) {
            (f as RadialTimePickerDialogFragment).S0()
        }
        super.onStop()
    }

    private fun setupSpinner(root: View) {
        val spinner = root.findViewById<AppCompatSpinner>(R.id.spinner)
        spinner.adapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.item_duration_mode,
            durationModes.map { getString(it.stringRes) }
        )

        val dDuration = root.findViewById<Spinner>(R.id.spinner)
        dDuration.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // prepareForTransition runs before the delayed transition and finishTransition
                // when it ends; beginDelayedTransition must precede the row changes for them to
                // animate.
                prepareForTransition(root)
                val durationMode = durationModes[position]
                val transition: TransitionSet = AutoTransition()
                transition.addListener(SimpleTransitionListener({ _ -> finishTransition(root) }))
                TransitionManager.beginDelayedTransition(root as ViewGroup, transition)
                val durationItems = root.findViewById<LinearLayout>(R.id.durationItems)
                // Rows are rebuilt from the duration field, so switching modes shows the last
                // stored times, not edits made in the previous mode's rows.
                fillDurationItems(durationItems, durationMode)
            }
        }

        val spinner2 = root.findViewById<AppCompatSpinner>(R.id.spinner)
        // Selecting the stored type lets the listener above build that mode's rows.
        spinner2.setSelection(durationModes.indexOf(duration.type))
    }

    private fun updateDuration() {
        val dDurationStates = durationModes
        val selectedDuration = dDurationStates[contentView.findViewById<AppCompatSpinner>(R.id.spinner).selectedItemPosition]

        val shiftTimes = when (selectedDuration) {
            // A zero-length duration keeps default ShiftTimes and reads no rows.
            DurationMode.ZERO_DURATION ->
                ShiftTimes()
            else -> {
                // Child 0 is skipped except for split shifts, matching the same rule in
                // fillDurationItems; four rows in a non-split mode means children 1 to 3 are read.
                val minimum = if (selectedDuration == DurationMode.SPLIT_SHIFT_DURATION) {
                    0
                } else {
                    1
                }

                val durationItems = contentView.findViewById<LinearLayout>(R.id.durationItems)
                val duration = (minimum until durationItems.childCount)
                    .map { durationItems.getChildAt(it) }
                    .map {
                        val title = it.findViewById<TextView>(R.id.timeTitle).text.toString()
                        val value = it.findViewById<TextView>(R.id.timeValue).text.toString()
                        return@map Pair(title, value)
                    }
                // The checkbox state is copied on after the fold, since no title/value pair
                // carries it.
                buildDuration(duration)
                    .copy(calculateAsTomorrow = isCalculateAsTomorrow())
            }
        }

        // Assigns the field, not the local list of title/value pairs above that shares its name.
        duration = Duration(selectedDuration, shiftTimes)
    }

    private fun fillDurationItems(durationItems: ViewGroup, selectedDuration: DurationMode) {
        val minimum = if (selectedDuration == DurationMode.SPLIT_SHIFT_DURATION) {
            0
        } else {
            1
        }
        // Rows before minimum get no click listener and so cannot be edited.
        val timeItems = DurationItemViews.createViews(requireContext(), duration, selectedDuration)
            .mapIndexed { i, view ->
                if (i >= minimum) {
                    val tag = view.tag as? Int
                    // Each listener holds its own row, so a picked time is written back into the
                    // row that was clicked.
                    view.setOnClickListener(TimeValueClickListener(view, this, minimum))
                }
                view
            }

        durationItems.removeAllViews()
        timeItems.forEach {
            durationItems.addView(it)
        }
    }

    /**
     * Starts from default ShiftTimes and sets one field per pair; a repeated title keeps the last
     * value.
     */
    private fun buildDuration(list: List<Pair<String, String>>): ShiftTimes {
        return list
            .fold(ShiftTimes()) { acc, item ->
                return@fold applyTime(acc, item.first, item.second)
            }
    }

    /**
     * Titles are compared with localized string resources, so every row that is read must show one
     * of these seven titles or an IllegalArgumentException is thrown.
     */
    private fun applyTime(times: ShiftTimes, title: String, value: String): ShiftTimes {
        return when {
            title == this.getString(R.string.duration_begin_time) -> times.copy(
                startTime = parseTime(value)
            )
            title == this.getString(R.string.duration_end_time) -> times.copy(
                endTime = parseTime(value)
            )
            title == this.getString(R.string.duration_break_begin_time) ->
                times.copy(breakBeginTime = parseTime(value))
            title == this.getString(R.string.duration_break_end_time) -> times.copy(
                breakEndTime = parseTime(value)
            )
            title == this.getString(R.string.duration_night_time) -> times.copy(
                nightTime = parseTime(
                    value
                )
            )
            title == this.getString(R.string.duration_day_time) -> times.copy(
                dayTime = parseTime(
                    value
                )
            )
            title == this.getString(R.string.duration_evening_time) -> times.copy(
                eveningTime = parseTime(
                    value
                )
            )
            else -> throw IllegalArgumentException()
        }
    }

    private fun notifyDurationConfirmed() {
        updateDuration()
        // Throws ClassCastException when the host activity does not implement Callback.
        val calback = activity as Callback
        calback.onDurationSelected(this.duration)
    }

    private fun isCalculateAsTomorrow(): Boolean {
        val durationItems = contentView.findViewById<LinearLayout>(R.id.durationItems)
        // The row is tagged with the string resource id itself; a missing row or checkbox yields
        // false.
        val row = durationItems.findViewWithTag<RelativeLayout>(R.string.duration_calculate_as_tomorrow)
        return row?.findViewById<AppCompatCheckBox>(R.id.checkbox)?.isChecked ?: false
    }
}

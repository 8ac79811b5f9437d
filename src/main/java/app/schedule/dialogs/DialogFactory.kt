/*
 * Builds date, time and unsaved-changes dialogs. The two picker factories wrap the caller's lambda
 * in the library's listener, set the dark style from the current theme, and return the picker
 * without showing it. The unsaved-changes dialog is displayed at once.
 */
package app.schedule.dialogs

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import app.common2.ThemeUtils

import java.util.Calendar

import pro.lanrorio.shiftschedule.R

object DialogFactory {
fun newDatePickerDialog(
    context: Context? = null,
    calendar: Calendar = Calendar.getInstance(),
    callback: (view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit
): DatePickerDialog {

    return DatePickerDialog.newInstance(
        { view, year, monthOfYear, dayOfMonth -> callback(view, year, monthOfYear, dayOfMonth) },
        calendar
    ).apply {
        // With a null context the theme cannot be checked, so the picker keeps its non-dark style.
        setThemeDark(context != null && ThemeUtils.isDarkTheme(context))
    }
}

fun showUnsavedChangesDialog(
    activity: Activity,
    closeWithoutSaving: () -> Unit,
    backToEdit: () -> Unit
): AlertDialog {
    val builder = AlertDialog.Builder(activity)
        .setTitle(R.string.unsaved_changes_title)
        .setMessage(R.string.unsaved_changes_message)
        .setPositiveButton(R.string.back_to_edit) { _, _ -> backToEdit() }
        .setNegativeButton(R.string.close_without_saving) { _, _ -> closeWithoutSaving() }
    // show() builds and displays the dialog in one step. The returned AlertDialog lets the caller
    // dismiss it, and the positive button returns to editing.
    return builder.show()
}

fun newTimePickerDialog(
    context: Context?,
    hours: Int,
    minutes: Int,
    is24Mode: Boolean,
    callback: (
        view: TimePickerDialog,
        hourOfDay: Int,
        minute: Int,
        second: Int
    ) -> Unit
): TimePickerDialog {
    // hours and minutes preset the picker, and is24Mode chooses between 24-hour and AM/PM entry.
    return TimePickerDialog.newInstance(
        { view, hourOfDay, minute, second ->
            callback(
                view,
                hourOfDay,
                minute,
                second
            )
        },
        hours,
        minutes,
        is24Mode
    ).apply {
        setThemeDark(context != null && ThemeUtils.isDarkTheme(context))
    }
}
}

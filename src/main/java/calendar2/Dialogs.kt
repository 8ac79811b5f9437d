/*
 * Extension functions on CalendarFragment build modal Material dialogs and send the user's choice
 * to calendarViewModel, and a collection helper treats null like empty. The delete dialog passes
 * the id to deleteSchedule when confirmed. The repeat-count dialog seeds a number picker from
 * prefs.lastRepeatCount and, on OK, writes the picked value back before calling repeatTimes, so
 * the next dialog opens at the last choice.
 */
package calendar2

import android.view.View
import androidx.core.content.ContextCompat.getColor
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

/**
 * A null receiver gives false, the same as an empty collection.
 */
fun <E> Collection<E>?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

fun CalendarFragment.showConfirmDeleteDialog(name: String, id: String) {
    MaterialDialog(
        requireActivity(),
        ModalDialog
    )
        .title(R.string.delete_preference)
        .message(null, getString(R.string.delete_item_confirmation_msg, name))
        .positiveButton(R.string.ok) { dialog ->
            calendarViewModel.deleteSchedule(id)
        }
        .negativeButton(R.string.cancel).apply {
            // Colours are set inside apply after both buttons exist and before show.
            getActionButton(WhichButton.POSITIVE).updateTextColor(
                getColor(requireActivity(), R.color.positive_button_color)
            )
            getActionButton(WhichButton.NEGATIVE).updateTextColor(
                getColor(requireActivity(), R.color.negative_button_color)
            )
        }.show()
}

fun CalendarFragment.showRepeatCountDialog(prefs: AppPreferences) {
    // With no context, for example when the fragment is detached, no dialog appears.
    context?.let {
        val view = View.inflate(it, R.layout.dialog_number_picker, null)
        // The !! throws if the layout has no number_picker view.
        view.findViewById<MaterialNumberPicker>(R.id.number_picker)!!
                .value =  prefs.lastRepeatCount
        // On OK the picker is looked up again through the dialog; if it is missing or not a
        // MaterialNumberPicker, nothing is saved and repeatTimes is not called.
        MaterialDialog(it, ModalDialog)
            .customView(view = view)
            .positiveButton(android.R.string.ok){ dialog ->
                (dialog.findViewById<View>(R.id.number_picker) as? MaterialNumberPicker)?.value?.let { value ->
                    prefs.lastRepeatCount = value
                    calendarViewModel.repeatTimes(value)
                }
            }
            .title(R.string.picker_title_repeat_count)
            .show()
    }

}

/*
 * Shows a read-only, full-width outlined text field for a date range that opens a Material date
 * range picker when pressed. The field displays the formatted range only when both begin and end
 * are set. A confirmed selection arrives as UTC epoch milliseconds, is converted to day numbers
 * through DateUtils2::calendarToJulian, and is handed to onDateRangeSelected. The caller owns the
 * range state and must feed the new values back as begin and end for the text to update.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.common2.DateUtils2
import pro.lanrorio.shiftschedule.data.utils.formatDate
import theme.StringResources
import java.util.Calendar
import java.util.TimeZone

@Composable
fun DateIntervalPicker(
    begin: Int?,
    end: Int?,
    onDateRangeSelected: ((Pair<Int, Int>) -> Unit),
    calendarConstraints: CalendarConstraints,
    modifier: Modifier = Modifier,
    label: String = stringResource(StringResources.dateRangeLabel),
    isError: Boolean = false
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The remembered source survives recomposition, so the LaunchedEffect keyed on it starts
        // its collector only once and keeps watching the same field.
        val interactionSource = remember { MutableInteractionSource() }
        val context = LocalContext.current
        val focusManager = LocalFocusManager.current
        // Open the range picker whenever the field is pressed
        LaunchedEffect(interactionSource) {
            launch {
                interactionSource.interactions
                    .filterIsInstance<PressInteraction.Press>()
                    .collectLatest {
                        showDatePicker(context, { emitRange(onDateRangeSelected, it) }, calendarConstraints)
                        delay(500)
                        focusManager.clearFocus(true)
                    }
            }
        }
        OutlinedTextField(
            value = formatRange(begin, end),
            onValueChange = ::onInputChanged,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            trailingIcon = { Icon(Icons.Filled.DateRange, contentDescription = null) },
            readOnly = true,
            isError = isError,
            interactionSource = interactionSource
        )
    }
}

// The field is read-only; its value only changes through the date picker.
private fun onInputChanged(text: String) {

}

/**
 * Either bound being null yields an empty field, so a half-chosen range such as begin set with end
 * null shows nothing.
 */
private fun formatRange(begin: Int?, end: Int?): String {
    return if (begin != null && end != null) {
        "${formatDate(begin)} - ${formatDate(end)}"
    } else {
        ""
    }
}

fun showDatePicker(context: Context, onDateRangeSelected: ((Pair<Long, Long>) -> Unit), calendarConstraints: CalendarConstraints) {
    // The cast throws ClassCastException unless the composition's context is itself an
    // AppCompatActivity, because the dialog needs its support fragment manager.
    val fragmentManager = (context as AppCompatActivity).supportFragmentManager
    val datePicker = MaterialDatePicker.Builder.dateRangePicker()
        .setCalendarConstraints(calendarConstraints)
        .build()
    datePicker.show(fragmentManager, datePicker.toString())
    // The listener fires only on the positive button; dismissing or cancelling the picker never
    // calls onDateRangeSelected.
    datePicker.addOnPositiveButtonClickListener { selectedDates ->
        onDateRangeSelected(Pair(selectedDates.first, selectedDates.second))
    }
}

private fun emitRange(onDateRangeSelected: (Pair<Int, Int>) -> Unit, it: Pair<Long, Long>) {
    // The picker's millis are its days' midnights in UTC, so they are read in UTC before conversion
    // to a day number.
    val startDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        timeInMillis = it.first
    }
    // Each bound is converted separately, so start and end keep the order in which the picker
    // returned them.
    val start = startDate.let(DateUtils2::calendarToJulian)
    val endDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        timeInMillis = it.second
    }
    val end = endDate.let(DateUtils2::calendarToJulian)
    onDateRangeSelected(Pair(start, end))
}

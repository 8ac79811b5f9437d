package app.datepicker2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.filterIsInstance
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * A reusable date picker component that displays an outlined text field
 * and opens a date picker dialog when clicked.
 *
 * @param datePickerState The state for the date picker dialog
 * @param modifier Modifier for the text field
 * @param enabled Whether the input field is enabled
 * @param style The date format style to use for display
 * @param placeholderText The placeholder text to display when no date is selected
 * @param label Optional label composable for the text field
 * @param trailingIcon Optional trailing icon composable for the text field
 */
@Composable
fun CustomDatePicker(
    datePickerState: DatePickerState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: FormatStyle = FormatStyle.MEDIUM,
    placeholderText: String,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    // True while the dialog is shown. Set by a press on the field; cleared by dismiss or confirm.
    val anyInteractionOnDatePickerField = remember { mutableStateOf(false) }
    // Recomputes only when selectedDateMillis changes; no selection yields an empty string, so the
    // placeholder shows.
    val selectedDate = remember {
        derivedStateOf {
            datePickerState.selectedDateMillis?.let { millis ->
                Instant.ofEpochMilli(millis)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
            }?.format(DateTimeFormatter.ofLocalizedDate(style)) ?: ""
        }
    }
    
    val interactionSource = remember { MutableInteractionSource() }
    // A read-only text field exposes no click callback, so the dialog is opened by watching press
    // interactions on the shared source. Press, Release and Cancel all match PressInteraction and
    // set the flag again, which is harmless.
    LaunchedEffect(Unit) {
        interactionSource.interactions
            .filterIsInstance<PressInteraction>()
            .collect {
                anyInteractionOnDatePickerField.value = true
            }
    }

    // onValueChange is a no-op because the field is read-only and its text comes only from
    // selectedDate.
    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        value = selectedDate.value,
        onValueChange = {},
        readOnly = true,
        label = label,
        placeholder = { Text(placeholderText) },
        trailingIcon = trailingIcon,
        interactionSource = interactionSource
    )

    if (anyInteractionOnDatePickerField.value) {
        DatePickerDialog(
            onDismissRequest = {
                anyInteractionOnDatePickerField.value = false
            },
            confirmButton = {
                DatePickerTextButton {
                    // Confirm only closes the dialog; the chosen date already lives in
                    // datePickerState, and dismissing keeps it too.
                    anyInteractionOnDatePickerField.value = false
                }
            }
        ) { DatePicker(state = datePickerState) }
    }
}

@Composable
fun DatePickerTextButton(
    onClick: () -> Unit
)  {
    TextButton(
        onClick = onClick,
        enabled = true,
        content = { Text("Ok") }
    )
}

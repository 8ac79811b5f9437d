/*
 * Builds a Compose form for making a pay day repeat: a switch turns repetition on, and a card then
 * asks for a count, a repeat mode, and either no end or an end date. RepeatPayDay keeps the form's
 * values in saveable local state seeded from the shared MutableState. Whenever any value changes,
 * it writes a PayDayRepeat back into that state, or null when the switch is off. The child
 * composables hold no copy of these values; they receive them as parameters and report edits
 * through update lambdas. The end date is kept as a Julian day Int and converted to and from the
 * date picker's epoch milliseconds.
 */
package app.payday

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.common2.DateUtils2.julianToEpochMillis
import app.common2.DateUtils2.todayJulian
import app.datepicker2.CustomDatePicker
import app.ui.LabeledSwitch
import pro.lanrorio.shiftschedule.R
import java.time.format.FormatStyle
import java.util.Locale

@Composable
fun RepeatPayDay(repeatState: MutableState<PayDayRepeat?>, modifier: Modifier = Modifier) {
    // Seeded only once from repeatState, because rememberSaveable keeps its first value; later
    // outside changes to repeatState are not read back into the form.
    var repeatMode by rememberSaveable { mutableStateOf(repeatState.value?.mode ?: RepeatMode2.MONTHLY) }
    // Kept as text so the field can hold a partial or empty entry; a missing repeat starts at "1".
    var repeatCount by rememberSaveable { mutableStateOf((repeatState.value?.count ?: 1).toString()) }
    var endDate by rememberSaveable { mutableStateOf(repeatState.value?.endDate) }

    // This is the repeat switch's state: it starts on exactly when a repeat was passed in,
    // whatever that repeat's end date is.
    var hasEndDate by rememberSaveable { mutableStateOf(repeatState.value != null) }

    // Keyed on all four values, so any edit rewrites repeatState, and it also runs on first
    // composition. Count text that does not parse is stored as 0; for example, an empty field
    // gives PayDayRepeat(mode, 0, endDate).
    LaunchedEffect(repeatCount, endDate, hasEndDate, repeatMode) {
        repeatState.value = (if (hasEndDate) PayDayRepeat(repeatMode, repeatCount.toIntOrNull() ?: 0, endDate) else null)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
    ) {
        CheckboxRow(hasEndDate) { hasEndDate = it }
        // Turning the switch off hides the card but keeps repeatMode, repeatCount and endDate
        // here, so turning it back on restores them.
        AnimatedVisibility(visible = hasEndDate) {
            RepeatCard(
                repeatMode, { repeatMode = it },
                repeatCount, { repeatCount = it },
                endDate, { endDate = it }
            )
        }
    }
}

@Composable
private fun CheckboxRow(checked: Boolean, onCheckedChanged: (Boolean) -> Unit) {
    // Passes the switch state and callback straight through; the switch fills the row width.
    LabeledSwitch(androidx.compose.ui.res.stringResource(R.string.repeat_switch_label), checked, onCheckedChanged, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun RepeatCard(
    repeatMode: RepeatMode2,
    updateRepeatMode: (RepeatMode2) -> Unit,
    repeatCount: String,
    updateRepeatCount: (String) -> Unit,
    endDate: Int?,
    updateEndDate: (Int?) -> Unit,
    modifier: Modifier = Modifier
) {
    ElevatedCard(modifier = modifier
        .fillMaxWidth()) {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // The modifier is handed to the string lookup as a format argument, the label keeps its default modifier
            LabeledContent(
                text = androidx.compose.ui.res.stringResource(R.string.repeat_interval_label, modifier.fillMaxWidth())
            ) { RepeatRow(repeatCount, updateRepeatCount, repeatMode, updateRepeatMode)
            }
            LabeledContent(
                text = androidx.compose.ui.res.stringResource(R.string.repeat_end_date_label, modifier.fillMaxWidth())
            ) { RepeatEnd(endDate, updateEndDate) }
        }
    }
}

/**
 * Stacks a text label over its content with a 4 dp gap; the modifier applies only to the outer
 * column.
 */
@Composable
private fun LabeledContent(text: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier = modifier) {
        Text(text)
        Spacer(Modifier.height(4.dp))
        content()
    }
}

@Composable
private fun RepeatRow(repeatCount: String,
                      updateRepeatCount: (String) -> Unit,
                      repeatMode: RepeatMode2,
                      updateRepeatMode: (RepeatMode2) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp)) {
        RepeatCountField(repeatCount, updateRepeatCount)
        // WEEKLY is filtered out, so the menu offers only the other modes. A repeat that already
        // holds WEEKLY still shows its weeks text in the field, but that mode cannot be picked
        // again.
        RepeatModeDropdown(repeatMode = repeatMode,
            repeatCount = repeatCount,
            options = RepeatMode2.entries.filter { it != RepeatMode2.WEEKLY },
            updateRepeatMode = updateRepeatMode,
            modifier = Modifier.weight(1f))
    }
}

@Composable
private fun RepeatCountField(repeatCount: String, updateRepeatCount: (String) -> Unit) {
    // Both the shown text and each edit are cut to three characters, so counts above 999 cannot be
    // entered; longer pasted text is truncated rather than rejected.
    OutlinedTextField(
        repeatCount.take(3), { updateRepeatCount(it.take(3)) }, modifier = Modifier.widthIn(0.dp, 60.dp),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
    )
}

@Composable
private fun RepeatModeDropdown(
    repeatMode: RepeatMode2,
    repeatCount: String,
    options: List<RepeatMode2>,
    updateRepeatMode: (RepeatMode2) -> Unit,
    modifier: Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    // Clicking the box toggles the menu; picking an item or dismissing the menu closes it through
    // the same expanded flag.
    ExposedDropdownMenuBox(expanded, { expanded = !expanded }, modifier = modifier) {
        // Falls back to 1 for the plural lookup when the text does not parse, while RepeatPayDay
        // stores 0 for the same text, so an empty field shows the one-item plural form.
        val count = repeatCount.toIntOrNull() ?: 1
        // Read-only with an empty change handler, so the mode changes only through the menu items.
        OutlinedTextField(
            repeatModeText(repeatMode, count),
            {}, readOnly = true,
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) }
        )

        ExposedDropdownMenu(expanded, { expanded = false }) {
            options.forEach {
                DropdownMenuItem({ Text(repeatModeText(it, count)) }, onClick = {
                    updateRepeatMode(it)
                    expanded = false
                })
            }
        }
    }
}

@Composable
private fun RepeatEnd(endDate: Int?, updateEndDate: (Int?) -> Unit) {
    // The picker starts at the saved end date, converted from the Julian day to epoch
    // milliseconds, or with no selection when there is no end date.
    val datePickerState = rememberDatePickerState(endDate?.let { julianToEpochMillis(it) })

    // Whenever the picker selection changes, and once on first composition, the picked date is
    // pushed up as endDate through selectedDateToInt.
    LaunchedEffect(datePickerState.selectedDateMillis) {
        updateEndDate(datePickerState.selectedDateToInt())
    }

    Column {
        NoEndRow(endDate, updateEndDate)

        EndDateRow(endDate, datePickerState, updateEndDate)
    }
}

@Composable
private fun EndDateRow(
    endDate: Int?,
    state: DatePickerState,
    updateEndDate: (Int?) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Selecting this radio fills in a default date if the picker is empty and then sets
        // endDate; the picker is enabled only while an end date is set.
        RadioButton(selected = endDate != null, { selectDefaultEndDate(
            state,
            updateEndDate
        ) })
        Text(androidx.compose.ui.res.stringResource(R.string.repeat_end_date_label))
        CustomDatePicker(
            datePickerState = state,
            enabled = endDate != null,
            style = FormatStyle.SHORT,
            placeholderText = ""
        )
    }
}

@Composable
private fun NoEndRow(
    endDate: Int?,
    updateEndDate: (Int?) -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Clearing sets endDate to null but leaves the picker's selection, so switching back to an
        // end date restores the earlier pick.
        RadioButton(selected = endDate == null, { clearEndDate(updateEndDate) })
        Text(androidx.compose.ui.res.stringResource(R.string.repeat_no_end_label))
    }
}

private fun clearEndDate(updateEndDate: (Int?) -> Unit) {
    updateEndDate(null)
}

private fun selectDefaultEndDate(state: DatePickerState, updateEndDate: (Int?) -> Unit) {
    // Example: if todayJulian() returns J, the picker is set to J + 365 converted to milliseconds.
    // Setting it also re-fires the effect in RepeatEnd. The direct call below is still needed when
    // the picker already held a date, since the effect's key then does not change.
    if (state.selectedDateMillis == null) {
        // Default end date is one year in the future
        state.selectedDateMillis = julianToEpochMillis(todayJulian() + 365)
    }
    updateEndDate(state.selectedDateToInt())
}

@Composable
private fun repeatModeText(mode: RepeatMode2, count: Int): String {
    // The when has no else branch, so every RepeatMode2 entry needs its own plural resource here
    // for this expression to compile.
    val name = when (mode) {
        RepeatMode2.MONTHLY -> pluralStringResource(R.plurals.months, count)
        RepeatMode2.WEEKLY -> pluralStringResource(R.plurals.weeks, count)
        RepeatMode2.DAILY -> pluralStringResource(R.plurals.days, count)
    }
    // Title-cases only a lowercase first character using Locale.ROOT, so a plural string starting
    // with 'd' gets a capital 'D'; other text is left unchanged.
    return name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
}

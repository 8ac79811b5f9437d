/*
 * Compose screen for editing one payment day, either an existing PaymentDay or a new one when day
 * is null. It seeds date-picker, name and repeat state from that day. Whenever any of the three
 * changes, a LaunchedEffect builds a fresh PaymentDay and passes it to onChange. A LazyColumn
 * shows the description, date picker, name field and repeat settings. It adds a remove button only
 * when editing an existing day and isEnglish is false.
 */
package app.payday

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common2.DateUtils2.julianToEpochMillis
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Daily
import pro.lanrorio.shiftschedule.data.Monthly
import pro.lanrorio.shiftschedule.data.NoRepeat
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.Weekly
import java.util.UUID

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PayDayScreen(
    modifier: Modifier = Modifier,
    day: PaymentDay? = null,
    isEnglish: Boolean,
    onChange: (PaymentDay) -> Unit = { _ -> },
    removePayDay: () -> Unit = {}
) {
    // Null when no day is given; it is remembered once, so a later day argument does not reseed
    // the picker, and it also marks edit mode for the remove button below.
    val initialDate = remember { day?.let { julianToEpochMillis(it.start ) } }
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDate,
        initialDisplayedMonthMillis = initialDate
    )
    // rememberSaveable keeps the typed name across configuration changes, starting empty for a new
    // day.
    val name= rememberSaveable { mutableStateOf(day?.name ?: "") }

    // A missing day or NoRepeat maps to null, meaning no repetition; Monthly and Daily carry their
    // rep count and end date into PayDayRepeat.
    val repeat = remember { mutableStateOf(
        when (day?.mode) {
            is Monthly -> PayDayRepeat(RepeatMode2.MONTHLY, day.mode.rep, day.end)
            is  Weekly -> throw NotImplementedError("This type of payment day is not implemented yet")
            is NoRepeat -> null
            is Daily -> PayDayRepeat(RepeatMode2.DAILY, day.mode.rep, day.end)
            null -> null
        }) }

    // Report the edited pay day whenever the date, name or repeat settings change
    LaunchedEffect(key1 = datePickerState.selectedDateMillis, key2 = name.value, key3 = repeat.value) {
        // Nothing is reported until the picker has a selected date, because the let block only
        // runs when selectedDateToInt yields non-null.
        datePickerState.selectedDateToInt()?.let { dayInt ->
            val mode = when (repeat.value?.mode ) {
                // The non-null assertion holds because this branch is reached only when
                // repeat.value has a non-null mode.
                RepeatMode2.MONTHLY -> Monthly(rep = repeat.value!!.count)
                RepeatMode2.WEEKLY -> Weekly(rep = repeat.value!!.count)
                RepeatMode2.DAILY -> Daily(rep = repeat.value!!.count)
                null -> NoRepeat
            }
            // Editing keeps the existing id so the same day is updated; when day is null, each
            // rerun draws a new id from a random UUID's upper 64 bits.
            onChange(
                PaymentDay(
                    name.value,
                    start = dayInt,
                    end = repeat.value?.endDate,
                    mode,
                    id = day?.id ?: UUID.randomUUID().mostSignificantBits
                )
            )
        }
    }
    // Get the focus manager
    val focusManager: FocusManager = LocalFocusManager.current
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Tapping empty space clears focus, so the name field loses focus without needing
                // its own handler.
                detectTapGestures(
                    onTap = { focusManager.clearFocus() }
                )
            },
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Stable keys let the list keep each section's state while items above or below change.
        item(key = "description") {
            showDescription(datePickerState.selectedDateMillis != null)
        }
        item(key = "date") {
            datePickerSection(datePickerState)
        }
        item(key = "name") {
            NameTextField(name)
        }
        item(key = "repeat") {
            RepeatPayDay(repeat)
        }
        // For example, editing a saved day with isEnglish false adds the divider and remove
        // button; a new day shows neither.
        if (initialDate != null && !isEnglish) {
            item {
                HorizontalDivider()
            }
            item {
                RemovePayDayButton(removePayDay, Modifier.fillMaxWidth())
            }
        }
    }

}

/**
 * Chooses between two string resources depending on whether a date has been picked.
 */
@Composable
private fun showDescription(isSelected: Boolean) {
    Text(
        stringResource(if (isSelected) R.string.descriptionSelected else R.string.descriptionNotSelected),
        Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp, horizontal = 0.dp)
    )
}

/**
 * Centers an outlined button in the error color that simply invokes removePayDay; the caller
 * decides what removal does.
 */
@Composable
fun RemovePayDayButton(removePayDay: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        OutlinedButton(
            onClick = removePayDay,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
        ) {
            Text(stringResource(R.string.removePayDay))
        }
    }
}

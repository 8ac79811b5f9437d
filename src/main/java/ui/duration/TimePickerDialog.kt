/*
 * Shows a Material 3 time picker on a rounded surface and reports the chosen time as one minute
 * count when OK is pressed. The incoming minutes value is split with hoursOf and minutesOf to seed
 * the picker state. On confirm, toMinutes joins state.hour and state.minute again before
 * onTimeSelected is called.
 */
package ui.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.common2.DateUtils2.hoursOf
import app.common2.DateUtils2.minutesOf
import app.common2.DateUtils2.toMinutes

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(
    minutes: Int,
    modifier: Modifier = Modifier,
    is24Hour: Boolean = false,
    onTimeSelected: (Int) -> Unit
) {
    // The initial values are read only when the state is first created, so later changes to
    // minutes or is24Hour do not reset a picker that is already shown.
    val state = rememberTimePickerState(
        initialHour = hoursOf(minutes),
        initialMinute = minutesOf(minutes),
        is24Hour = is24Hour
    )

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp)
    ) {
        // Vertical scrolling lets the tall vertical picker layout fit when less height is
        // available than it needs.
        Column(
            Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TimePicker(
                state = state,
                layoutType = TimePickerLayoutType.Vertical
            )
            TextButton(
                modifier = Modifier.align(Alignment.End),
                onClick = { onTimeSelected(toMinutes(state.hour, state.minute)) },
                content = {
                    Text(text = stringResource(android.R.string.ok))
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TimePickerDialogPreview() {
    MaterialTheme {
        // is24Hour is left at its default of false, so the preview shows the 12-hour clock.
        TimePickerDialog(
            minutes = 20 * 60,
            onTimeSelected = {}
        )
    }
}

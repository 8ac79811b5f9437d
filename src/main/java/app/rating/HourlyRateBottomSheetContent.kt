/*
 * Builds a bottom sheet for editing a shift's duration for hourly-rate purposes. It keeps an
 * editable copy of the shift's Duration in Compose state and hands that state to an editor chosen
 * by duration type. Every change goes back to the caller through onShiftUpdate as a copied Shift,
 * and an undo row restores the incoming duration.
 */
package app.rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun HourlyRateBottomSheetContent(
    shift: Shift,
    modifier: Modifier = Modifier,
    onShiftUpdate: (Shift) -> Unit,
) {
    // Keyed on shift.duration, so when the caller passes a shift with a different duration, the
    // edited copy is dropped and restarts from the new value. Without the key, an old edit would
    // outlive the new shift.
    val newShiftDuration = remember(shift.duration) { mutableStateOf(shift.duration) }

    // Runs once on entering composition and again each time the edited value changes, so the
    // caller also gets one update carrying the unchanged duration at the start.
    LaunchedEffect(newShiftDuration.value) {
        onShiftUpdate(shift.copy(duration = newShiftDuration.value))
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Controls row - Reset button
        UndoRow(
            enabled = shift.duration != newShiftDuration.value,
            onUndo = { newShiftDuration.resetToShiftDuration(shift) }
        )


        Text(
            text = stringResource(AppStrings.hourlyRateTitle),
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = stringResource(AppStrings.hourlyRateDescription),
            style = MaterialTheme.typography.bodyLarge.copy(
                textAlign = TextAlign.Center,
            )
        )

        // Shows the label of the edited duration's type, which may differ from the type used below
        // to pick the editor.
        Text(
            text = stringResource(newShiftDuration.value.type.stringRes),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
        )


        // Chooses the editor by the incoming shift's duration type, not the edited one. The
        // editors receive the MutableState itself, so whatever they write triggers the effect
        // above.
        when (shift.duration.type) {

            DurationType.SIMPLE_DURATION,
            DurationType.SIMPLE_WITH_BREAK_DURATION,
            DurationType.SPLIT_SHIFT_DURATION,
                -> DurationRate(
                duration = newShiftDuration,
            )


            DurationType.MANUAL_DURATION -> ManualHourlyRate(newShiftDuration)

            // A zero duration gets no editor, only an explanatory message.
            DurationType.ZERO_DURATION -> Text(stringResource(AppStrings.zeroDurationRateMessage))

        }
    }
}

/**
 * Called by the undo row, which is enabled only while the edited value differs from
 * shift.duration. Assigning the original back also triggers the effect, so the caller is told
 * about the reset.
 */
private fun MutableState<Duration>.resetToShiftDuration(shift: Shift) {
    this.value = shift.duration
}

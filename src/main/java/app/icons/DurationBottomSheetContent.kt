/*
 * Lets the user edit a shift's duration and reports each change upward as an updated shift. The
 * outer composable stores the latest duration and copies it into the shift. The private content
 * keeps a selected type and an edited duration, and sends each new duration back through a
 * callback. Changing the type rebuilds the duration from the starting data, and an undo row
 * restores the starting duration.
 */
package app.icons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import ui.duration.DurationEditor

/**
 * Each duration that the sheet content emits is stored here and passed on as a shift copy.
 */
@Composable
fun ShiftDurationSection(
    shift: Shift,
    modifier: Modifier = Modifier,
    onShiftUpdate: (Shift) -> Unit,
) {
    // Keyed on shift.duration, so a caller passing a different duration resets the local value to
    // it.
    var newShiftDuration by remember(shift.duration) {
        mutableStateOf(
            shift.duration,
        )
    }
    // Also runs on first composition, so onShiftUpdate first receives an unchanged copy and then
    // one call per distinct new value.
    LaunchedEffect(newShiftDuration) {
        onShiftUpdate(
            shift.copy(duration = newShiftDuration),
        )
    }

    DurationAndRatesBottomSheetContent(
        modifier = modifier,
        initialDuration = shift.duration,
        onUpdateDuration = { newShiftDuration = it },
    )
}

/**
 * initialDuration is the undo target and the data source whenever the type changes.
 */
@Composable
private fun DurationAndRatesBottomSheetContent(
    modifier: Modifier,
    initialDuration: Duration,
    onUpdateDuration: (Duration) -> Unit,
) {
    // Has no key, so a later change to initialDuration's type does not reset the selection.
    var selectedDuration by remember {
        mutableStateOf(initialDuration.type)
    }
    // Keyed on the selected type, so picking a type discards edits and starts again from
    // initialDuration.data; editing, switching type and switching back gives the original data
    // again.
    var newDuration by remember(selectedDuration) {
        mutableStateOf(
            Duration(
                type = selectedDuration,
                data = initialDuration.data,
            ),
        )
    }

    // Forwards each distinct value, including the first; an equal value does not restart the
    // effect.
    LaunchedEffect(newDuration) { onUpdateDuration(newDuration) }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(
                state = rememberScrollState(),
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Show undo button
        UndoRow(
            enabled = initialDuration != newDuration,
            onUndo = { newDuration = initialDuration },
        )

        // Title
        Text(
            text = stringResource(AppStrings.durationTitle),
            style = MaterialTheme.typography.headlineSmall,
        )

        // === Duration ===
        showDurationTypeDropdown(
            durationType = selectedDuration,
            onDurationTypeChange = { selectedDuration = it },
        )
        DurationEditor(
            duration = newDuration,
            onDurationChange = { newDuration = it },
        )
        // The total is hidden only for ZERO_DURATION.
        AnimatedVisibility(visible = selectedDuration != DurationType.ZERO_DURATION) {
            TotalDurationRow(newDuration)
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Wraps the duration in a new Shift with default other properties so that formatShiftDuration can
 * produce the value text.
 */
@Composable
private fun TotalDurationRow(selectedDuration: Duration, modifier: Modifier = Modifier) {
    val totalDurationTitle = stringResource(AppStrings.totalDurationTitle)
    Row(
        modifier = modifier
            .semantics(
                mergeDescendants = false,
            ) {
                // Accessibility services read the row by its title, and its children stay separate
                // nodes.
                contentDescription = totalDurationTitle
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Title
        Text(
            text = totalDurationTitle,
            modifier = Modifier
                .weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // Value
        Text(
            formatShiftDuration(shift = Shift(duration = selectedDuration), context = LocalContext.current),
        )
    }
}

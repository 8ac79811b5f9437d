/*
 * Shows an editing screen for one shift and reports the edited copy back to the caller. The screen
 * holds a working copy of the shift, which the top bar renames and the details body updates.
 * Saving sends that copy, plus an optional add-to-template choice, through onDone. Both system
 * back and the top bar's back go through goBack, which asks for confirmation only when the copy
 * differs from the original.
 */
package app.shift

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.model.reminder.ReminderKind
import app.ui.dialog.ConfirmDialog
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.composeColor

@Composable
fun PelleVikScreen(
    initialShift: Shift,
    reminderKind: ReminderKind?,
    showAddToTemplate: Boolean,
    onDone: (EditResult) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Keyed on initialShift, so passing a different shift discards the current edits and restarts
    // from the new one.
    var shift by rememberSaveable(initialShift) {
        mutableStateOf(initialShift)
    }
    // Null when showAddToTemplate is false, in which case onDone reports false for the template
    // flag.
    val addToTemplate = remember(initialShift) {
        if (showAddToTemplate) mutableStateOf(false) else null
    }
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Shared by the system back handler and the top bar, so both paths get the same
    // unsaved-changes check.
    val goBack = {
        if (shift != initialShift) {
            // Unsaved changes: ask for confirmation before leaving.
            showConfirmDialog = true
        } else {
            onBack()
        }
    }
    if (showConfirmDialog) {
        // Confirming leaves through onBack without calling onDone, so the edits are dropped.
        ConfirmDialog(
            updateShowDialog = { show -> showConfirmDialog = show },
            navBack = onBack
        )
    }
    // Intercepts system back so unsaved edits go through the confirmation instead of leaving at
    // once.
    BackHandler { goBack() }

    // The top bar writes name changes into shift, and ShiftDetails replaces shift wholesale with
    // each update.
    Scaffold(
        modifier = modifier,
        topBar = {
            ShiftNameTopBar(
                name = shift.name,
                color = shift.composeColor,
                visible = shift != initialShift,
                onDone = {
                    onDone(EditResult(shift, addToTemplate?.value ?: false))
                },
                onBack = goBack,
                onChange = { name ->
                    shift = shift.copy(name = name)
                },
                behavior = scrollBehavior,
            )
        },
        contentWindowInsets = WindowInsets.statusBars
    ) { paddings ->
        ShiftDetails(
            shift = shift,
            modifier = Modifier.padding(paddings),
            nestedScrollConnection = scrollBehavior.nestedScrollConnection,
            reminderKind = reminderKind,
            onShiftUpdate = { shift = it },
            showAddToTemplateCheckbox = addToTemplate
        )
    }
}

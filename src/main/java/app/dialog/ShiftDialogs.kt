/*
 * Composable dialogs that turn user choices into callbacks or ScheduleAction events for the
 * caller. ShiftIndicationDialog lists every IndicationMode entry by label and reports the picked
 * mode, ImportPromptDialog offers three import choices, and the last two wrap a registration
 * dialog and a shift list. No dialog here keeps state beyond remembered lists, and closing happens
 * only through the dismiss callbacks the caller passes in.
 */
package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.dialog.DialogContents.buttonLabel
import app.dialog.DialogContents.cancelButtonLabel
import app.dialog.DialogContents.confirmButtonLabel
import app.dialog.DialogContents.dismissButtonLabel
import app.dialog.DialogContents.supportingTextLabel
import app.dialog.DialogContents.titleTextLabel
import app.logging.LocalAppPreferences
import app.resources.StringResIds
import app.shift.ui2.ShiftListRoute
import app.ui.picker.ItemPickerDialog
import pro.lanrorio.shiftschedule.data.IndicationMode
import registration.RegistrationDialog
import shiftinfo.IndicationStringIds.stringIdFor
import ui.calendar.ScheduleAction

@Composable
fun ShiftIndicationDialog(onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit) {
    val context = LocalContext.current
    val preferences = LocalAppPreferences.current
    // Entries are remembered once so that the labels and the index lookup below share one order,
    // and label i always names entries[i].
    val shiftIndicationModeChoices = remember { IndicationMode.entries }
    val indicationChoicesStringArray = remember {
        // Labels are resolved through the context once while this dialog stays in composition and
        // are not recomputed later.
        shiftIndicationModeChoices.map { context.getString(stringIdFor(it)) }
    }
    val shiftIndicationMode = preferences.shiftIndicationMode
    val indication = remember(shiftIndicationMode) {
        // This is recomputed only when the stored mode changes, and indexOf gives -1 if that mode
        // is not among the entries.
        shiftIndicationModeChoices.indexOf(preferences.shiftIndicationMode)
    }
    // A pick at index which is sent as ModeAction of the entry at that index, so picking index 1
    // sends entries[1]; this function does not call dismissDialog on a pick itself.
    ItemPickerDialog(
        title = stringResource(StringResIds.shiftIndicationTitle),
        items = indicationChoicesStringArray,
        currentIndex = indication,
        onItemSelected = { which -> onAction(ScheduleAction.ModeAction(shiftIndicationModeChoices[which])) },
        onDismiss = dismissDialog
    )
}

@Composable
fun ImportPromptDialog(
    appName: String,
    onImportNow: () -> Unit,
    onRemindNextTime: () -> Unit,
    onDontShowAgain: () -> Unit,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(onImportNow) {
                buttonLabel()
            }
        },
        dismissButton = {
            Box(Modifier.fillMaxWidth(), Alignment.TopStart) {
                // Both secondary choices sit in the dismiss slot, each in its own full-width Box
                // that aligns its button to the end edge.
                TextButton(onRemindNextTime, Modifier.align(Alignment.CenterEnd)) {
                    cancelButtonLabel()
                }
            }
            Box(Modifier.fillMaxWidth(), Alignment.TopStart) {
                TextButton(onDontShowAgain, Modifier.align(Alignment.CenterEnd)) {
                    dismissButtonLabel()
                }
            }
        },
        title = titleTextLabel,
        text = {
            Text(stringResource(StringResIds.importPromptMessage, appName))
        }
    )
}

@Composable
fun DismissableDialog(onAction: (ScheduleAction) -> Unit, dismiss: () -> Unit) {
    RegistrationDialog(dismiss){
        // The dialog is closed before Login is emitted.
        dismiss()
        onAction(ScheduleAction.Login)
    }
}

@Composable
fun ActionAlertDialog(onAction: (ScheduleAction) -> Unit, dismiss: () -> Unit) {
    // Because the platform default width is turned off below, the list's 0.8 width and height
    // fractions size the content rather than the platform width.
    AlertDialog(dismiss, confirmButton = {
        TextButton({
            // Confirm only closes the dialog and sends no action.
            dismiss()
        }) {
            confirmButtonLabel()
        }
    }, title = supportingTextLabel, text = {
        ShiftListRoute(
            { action ->
                // Shift actions close the dialog once forwarded
                if (action is ScheduleAction.ShiftAction) {
                    onAction(action)
                    dismiss()
                } else {
                    // Any other action is forwarded while the dialog stays open.
                    onAction(action)
                }
            },
            modifier = Modifier.fillMaxHeight(0.8f).fillMaxWidth(0.8f)
        )
    },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    )

}

/*
 * Puts a button in a row that opens the alarm input dialog with a new Alarm and passes the
 * confirmed result to onAddAlarm; a local flag decides whether the dialog is shown.
 */
package ui.alarm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.model.reminder.DimensionRes
import app.ui.undo.OutlinedIconButton
import pro.lanrorio.shiftschedule.data.schedule.Alarm

@Composable
fun RowScope.addAlarm(
    modifier: Modifier = Modifier,
    onAddAlarm: (Alarm) -> Unit,
) {
    // Keyed on onAddAlarm, so passing a new callback instance starts over with the dialog closed.
    val (showInputDialog, updateShowInputDialog) = remember(onAddAlarm) { mutableStateOf(false) }
    // Remembered with the same key as the dialog state
    val dismissInputDialog: () -> Unit = remember(onAddAlarm) { { updateShowInputDialog(false) } }

    if (showInputDialog) {
        showAlarmInput(
            dismissInputDialog = dismissInputDialog,
            alarm = Alarm(),
            onUpdateAlarm = { onAddAlarm(it) },
        )
    }
    OutlinedIconButton(
        text = stringResource(AppStrings.addAlarm),
        icon = DimensionRes.addAlarm,
        modifier = modifier,
    ) {
        // Clicking only opens the dialog; nothing is added until the dialog is confirmed.
        updateShowInputDialog(true)
    }
}

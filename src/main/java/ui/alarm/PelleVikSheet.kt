/*
 * Shows a shift's alarms as one ShiftItem row whose subtitle summarizes them. On click, the row
 * hands the caller a sheet body built from AlarmsBottomSheetContent for the same shift.
 */
package ui.alarm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import app.shift.ShiftItem

import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatAlarms

import app.model.reminder.AppStrings

@Composable
fun PelleVikSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    expanded: Boolean = false,
    onShiftUpdate: (Shift) -> Unit,
) {
    ShiftItem(
        icon = PelleVikSheetIcons.getIcon(),
        title = stringResource(AppStrings.alarms),
        subtitle = formatAlarms(shift, LocalContext.current),
        autoClick = expanded,
        onClick = {
            onSheetContentUpdate {
                // The content lambda is passed to the caller rather than composed here, and it
                // carries the shift as of this row's last composition.
                AlarmsBottomSheetContent(
                    shift = shift,
                    onShiftUpdate = onShiftUpdate,
                )
            }
        },
    )
}

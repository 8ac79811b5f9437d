/*
 * Lists a shift as an item whose icon shows its order number. Tapping it hands the caller a sheet
 * body via updateSheetContent and onSheetContentUpdate, and that body draws
 * OrderInADayBottomSheetContent for the same shift with onShiftUpdate passed through.
 */
package fenvobex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.undo.IconPreviewHost
import pro.lanrorio.shiftschedule.data.schedule.Shift
import app.shift.ShiftItem
import app.model.reminder.AppStrings

@Composable
fun ShowShiftSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    onShiftUpdate: (Shift) -> Unit
) {
    ShiftItem(
        icon = {
            IconPreviewHost {
                // The icon slot shows the shift's order number as title-sized text instead of an
                // image.
                Text(
                    text = shift.order.toString(),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        },
        title = stringResource(AppStrings.fenvoBexTitle),
        subtitle = stringResource(AppStrings.fenvoBexInfo),
        onClick = {
            updateSheetContent(
                onSheetContentUpdate = onSheetContentUpdate,
                shift = shift,
                onShiftUpdate = onShiftUpdate
            )
        }
    )
}

private fun updateSheetContent(
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    shift: Shift,
    onShiftUpdate: (Shift) -> Unit
) {
    // Only the content lambda is handed over; the caller chooses when to compose it, and it keeps
    // the shift captured at click time.
    onSheetContentUpdate {
        OrderInADayBottomSheetContent(
            shift,
            onShiftUpdate = onShiftUpdate
        )
    }
}

/*
 * Shows a shift row whose icon previews the shift's current short name. Clicking it hands the
 * short-name editor to the host through onSheetContentUpdate, and the host decides where that
 * editor is shown. Edits go back to the caller through onShiftUpdate, which is passed straight to
 * the editor.
 */
package shortname.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.ShiftItem
import app.ui.undo.IconPreviewHost
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun ShortNameBottomSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    onShiftUpdate: (Shift) -> Unit
) {
    ShiftItem(
        icon = {
            IconPreviewHost {
                Text(shift.shortName, style = MaterialTheme.typography.titleMedium)
            }
        },
        title = stringResource(AppStrings.set_short_name_description),
        onClick = {
            onSheetContentUpdate {
                // The lambda builds the editor with the shift from this composition, so the editor
                // starts from the value the row was showing.
                ShortNameBottomSheetContent(
                    shift = shift,
                    onShiftUpdate = onShiftUpdate
                )
            }
        }
    )
}

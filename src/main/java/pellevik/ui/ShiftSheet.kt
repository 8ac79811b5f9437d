package pellevik.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.ShiftItem
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Пункт заметки смены. По нажатию открывает шит
 * ([NoteBottomSheetContent]) через [onSheetContentUpdate].
 */
@Composable
fun ShiftSheet(
    shift: Shift,
    onSheetContentUpdate: (((@Composable ColumnScope.() -> Unit)?) -> Unit),
    selected: Boolean = false,
    onShiftUpdate: (Shift) -> Unit
){
    // Disabled while the note is null. A null or blank note shows the AppStrings.noNote text instead.
    ShiftItem(
        icon = EditorComposables.sheetContent,
        title = shift.note?.takeIf {
            it.isNotBlank()
        } ?: stringResource(AppStrings.noNote),
        defaultColor = shift.note != null,
        autoClick = selected,
        onClick = {
            onSheetContentUpdate {
                // The sheet keeps the shift as it was at click time. Done closes the sheet by
                // passing null to onSheetContentUpdate.
                NoteBottomSheetContent(
                    shift = shift,
                    onShiftUpdate = onShiftUpdate,
                    onDone = {
                        onSheetContentUpdate(null)
                    },
                )
            }
        }
    )
}

/*
 * Lists the dialogs that can be shown as a closed set of singletons. Each one carries the
 * composable content to render, which receives an action callback and a dismiss callback.
 */
package app.dialog

import androidx.compose.runtime.Composable
import ui.calendar.ScheduleAction

sealed class DialogState(val content: @Composable (onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit)  -> Unit) {
    data object ShowShiftListDialog : DialogState(DialogContents.shiftListDialogContent)
    data object ShowRegisterDialog : DialogState(DialogContents.registerDialogContent)
    data object ShowAdditionalInfoDialog : DialogState(DialogContents.additionalInfoDialogContent)
    data object ShowOldImportDialog : DialogState(DialogContents.oldImportDialogContent)
}

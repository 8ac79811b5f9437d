/*
 * Exposes each dialog's body, and several button and text labels, as composable lambda values that
 * callers can store and pass around instead of calling functions directly. Each public value only
 * forwards to the Content function of a private nested object, passing the action callback and the
 * dismiss callback through unchanged. The label lambdas read a string resource and show it as
 * Text. The RowScope-receiver labels can only be invoked inside a row scope. No state is held
 * anywhere here.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResIds
import ui.calendar.ScheduleAction

/**
 * Helper object for creating dialog contents with Compose-friendly lambdas.
 */
object DialogContents {

    /**
     * The lambda states its parameter types to match the declared composable function type. It
     * does nothing but forward both callbacks to the nested object.
     */
    val shiftListDialogContent: @Composable (onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit) -> Unit =
        { onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit ->
            ShiftListDialogContent.Content(onAction, dismissDialog)
        }

    private object ShiftListDialogContent {
        @Composable
        fun Content(
            onAction: (ScheduleAction) -> Unit,
            dismissDialog: () -> Unit
        ) {
            ActionAlertDialog(onAction, dismissDialog)
        }
    }

    val registerDialogContent: @Composable (onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit) -> Unit =
        { onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit ->
            RegisterDialogContent.Content(onAction, dismissDialog)
        }

    private object RegisterDialogContent {
        @Composable
        fun Content(
            onAction: (ScheduleAction) -> Unit,
            dismissDialog: () -> Unit
        ) {
            DismissableDialog(onAction, dismissDialog)
        }
    }

    val additionalInfoDialogContent: @Composable (onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit) -> Unit =
        { onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit ->
            AdditionalInfoDialogContent.Content(onAction, dismissDialog)
        }

    private object AdditionalInfoDialogContent {
        @Composable
        fun Content(
            onAction: (ScheduleAction) -> Unit,
            dismissDialog: () -> Unit
        ) {
            ShiftIndicationDialog(onAction, dismissDialog)
        }
    }

    val oldImportDialogContent: @Composable (onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit) -> Unit =
        { onAction: (ScheduleAction) -> Unit, dismissDialog: () -> Unit ->
            OldImportDialogContent.Content(onAction, dismissDialog)
        }

    private object OldImportDialogContent {
        @Composable
        fun Content(
            onAction: (ScheduleAction) -> Unit,
            dismissDialog: () -> Unit
        ) {
            // stringResource can only be read during composition, so the message is resolved here
            // on every recomposition rather than stored in the object.
            val importMessage = stringResource(StringResIds.oldImportMessage)
            
            ImportPromptDialog(
                importMessage,
                {
                    // The action is reported first and the dialog is closed afterwards. The
                    // ImportOldDoNotShowAgain branch below keeps the same order.
                    onAction(ScheduleAction.ImportOldDialogImportNow)
                    dismissDialog()
                },
                dismissDialog,
                {
                    onAction(ScheduleAction.ImportOldDoNotShowAgain)
                    dismissDialog()
                },
                dismissDialog
            )
        }
    }

    /**
     * with(ConfirmButtonLabel) puts the object in scope as dispatch receiver, so its RowScope
     * extension Content can be called with this lambda's own RowScope as the extension receiver.
     */
    val confirmButtonLabel: @Composable (RowScope.() -> Unit) =
        { with(ConfirmButtonLabel) { Content() } }

    private object ConfirmButtonLabel {
        @Composable
        fun RowScope.Content() {
            Text(stringResource(StringResIds.confirmLabel))
        }
    }

    /**
     * Unlike the button labels, this has no RowScope receiver, so it can be placed in any
     * composable slot.
     */
    val supportingTextLabel: @Composable (() -> Unit) =
        { SupportingTextLabel.Content() }

    private object SupportingTextLabel {
        @Composable
        fun Content() {
            Text(stringResource(StringResIds.supportingText))
        }
    }

    val buttonLabel: @Composable (RowScope.() -> Unit) =
        { with(ButtonLabel) { Content() } }

    private object ButtonLabel {
        @Composable
        fun RowScope.Content() {
            Text(stringResource(StringResIds.buttonLabel))
        }
    }

    val cancelButtonLabel: @Composable (RowScope.() -> Unit) =
        { with(CancelButtonLabel) { Content() } }

    private object CancelButtonLabel {
        @Composable
        fun RowScope.Content() {
            Text(stringResource(StringResIds.cancelLabel))
        }
    }

    val dismissButtonLabel: @Composable (RowScope.() -> Unit) =
        { with(DismissButtonLabel) { Content() } }

    private object DismissButtonLabel {
        @Composable
        fun RowScope.Content() {
            Text(stringResource(StringResIds.dismissLabel))
        }
    }

    /**
     * Has no receiver, like supportingTextLabel. It shows the titleText string resource.
     */
    val titleTextLabel: @Composable (() -> Unit) =
        { TitleTextLabel.Content() }

    private object TitleTextLabel {
        @Composable
        fun Content() {
            Text(stringResource(StringResIds.titleText))
        }
    }
}

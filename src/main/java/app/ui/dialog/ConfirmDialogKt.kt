/*
 * Shows a confirmation AlertDialog whose labels come from DialogButtonLambdas. Every close path
 * reports false through updateShowDialog, and only the confirm button then calls navBack.
 */
package app.ui.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionNaming")
public fun ConfirmDialog(
  updateShowDialog: (Boolean) -> Unit,
  navBack: () -> Unit,
) {
  // Confirm clears the show flag before navigating back, while the dismiss button and
  // onDismissRequest (outside tap or back press) only clear it.
  AlertDialog(
    onDismissRequest = { updateShowDialog(false) },
    confirmButton = {
      TextButton(
        onClick = {
          updateShowDialog(false)
          navBack()
        },
        colors = ButtonDefaults.textButtonColors(),
        content = DialogButtonLambdas.confirmButtonLambda
      )
    },
    dismissButton = {
      TextButton(
        onClick = { updateShowDialog(false) },
        content = DialogButtonLambdas.dismissButtonLambda
      )
    },
    title = DialogButtonLambdas.titleLambda,
    text = DialogButtonLambdas.textLambda
  )
}

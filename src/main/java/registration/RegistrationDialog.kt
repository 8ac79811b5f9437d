/*
 * Shows a modal registration confirmation dialog, wrapped in the app theme, with its title, body
 * and button labels read from string resources. The caller keeps the visibility state: both
 * buttons call dismiss, and only the confirm button also calls onRegistrationConfirmed, after
 * dismiss.
 */
package registration

import app.resources.StringResIds
import app.theme.ProvideTheme
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Because dismiss runs before onRegistrationConfirmed, the dialog's removal is requested before
 * the registration action starts.
 */
@Composable
fun RegistrationDialog(dismiss: () -> Unit, onRegistrationConfirmed: () -> Unit) {
    ProvideTheme {
        // The context is read inside ProvideTheme so every getString call below resolves text
        // through it.
        val context = LocalContext.current
        AlertDialog(
            // Outside taps and back presses do not close the dialog; only its buttons do.
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = {
                    dismiss()
                    onRegistrationConfirmed()
                }) {
                    // Both button labels use the theme's secondary colour, so they look alike.
                    Text(
                        text = context.getString(StringResIds.registrationDialogConfirm),
                        color = MaterialTheme.colors.secondary
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    dismiss()
                }) {
                    Text(
                        text = context.getString(StringResIds.registrationDialogDismiss),
                        color = MaterialTheme.colors.secondary
                    )
                }
            },
            title = {
                Text(text = context.getString(StringResIds.registrationDialogTitle))
            },
            text = {
                Text(text = context.getString(StringResIds.registrationDialogText))
            },
        )
    }
}

/*
 * Text button whose click and enabled state come from the caller and whose label comes from
 * TextLabelHolder.
 */
package app.settings3

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ConfirmTextButton(enabled: Boolean, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        enabled = enabled,
        content = TextLabelHolder.textLabel
    )
}

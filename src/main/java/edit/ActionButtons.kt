/*
 * Compose building blocks for action buttons: a text button with an icon and a label, an icon-only
 * button, and a label.
 */
package edit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A text button with an icon before its label.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    label: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        icon()
        // TextButton lays out its content in a row, so the spacer puts 4 dp between the icon and
        // the label.
        Spacer(Modifier.width(4.dp))
        label()
    }
}

@Composable
fun ActionIconButton(onClick: () -> Unit, icon: @Composable () -> Unit) {
    IconButton(onClick = onClick) {
        icon()
    }
}

@Composable
fun ActionButtonLabel(label: String) {
    // Plain Text, so it takes the style and colour that the enclosing button provides.
    Text(label)
}

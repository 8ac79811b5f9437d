/*
 * Lays out caller-supplied text to the left of a Material checkbox in one vertically centred row,
 * with each toggle handed straight back through onConfirmed.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CheckboxWithText(
    checked: Boolean,
    onConfirmed: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    text: @Composable () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
    ) {
        // The weight with fill = false lets long text shrink or wrap before the checkbox is
        // squeezed, yet short text is not stretched across the row.
        Box(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(start = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            text()
        }

        // The checkbox keeps no state of its own: the caller must pass the new value back in
        // through checked, or the box will not change.
        Checkbox(
            checked = checked,
            onCheckedChange = onConfirmed
        )
    }
}

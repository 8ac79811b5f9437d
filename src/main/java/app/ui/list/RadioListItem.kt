/*
 * Composable list row that shows a text label with a radio button at its trailing end; whether the
 * button is selected comes only from the checked argument.
 */
package app.ui.list

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun showRadioItem(
    name: String,
    checked : Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the radio button calls onClick, so tapping elsewhere in the row does nothing unless the
    // caller's modifier adds a click handler. That modifier applies to the whole row, while the
    // label's padding is fixed.
    ListItem(
        headlineContent = { Text(
            text = name,
            modifier = Modifier
                .padding(vertical = 8.dp, horizontal = 0.dp),
            style = MaterialTheme.typography.bodyLarge
        )  },
        modifier = modifier,
        trailingContent = {
            RadioButton(
                selected = checked,
                onClick = onClick
            )
        }
    )
}

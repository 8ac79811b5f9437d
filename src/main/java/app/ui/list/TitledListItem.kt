/*
 * Composable list row that shows only a heading in the titleMedium style, with no leading or
 * trailing content.
 */
package app.ui.list

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun showTitle(
    name: String, modifier: Modifier = Modifier
) {
    // The label gets 8dp above and below plus 8dp at its end, and the caller's modifier goes on
    // the row, not on the text.
    ListItem(
        headlineContent = { Text(
            text = name,
            modifier = Modifier
                .padding(vertical = 8.dp, horizontal = 0.dp)
                .padding(end = 8.dp),
            style = MaterialTheme.typography.titleMedium
        ) },
        modifier = modifier
    )
}

/*
 * A clickable list row with an icon and content, and a title text in the theme's style.
 */
package edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A clickable row: the icon, then the content.
 */
@Composable
fun ClickableListItem(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the 8 dp padding lies inside the click area and the
    // whole padded row reacts to clicks.
    Row(
        modifier
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(8.dp))
        content()
    }
}

@Composable
fun ItemTitle(title: String) {
    // Uses bodyMedium from the current MaterialTheme, so the title follows changes to the theme.
    Text(title, style = MaterialTheme.typography.bodyMedium)
}

/*
 * Compose helpers that place an icon and then content in a full-width row with 16dp vertical
 * padding. IconLabel wraps IconText and supplies a single line of text that ends in an ellipsis
 * when too long.
 */
package app.shift.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Keeps text info aligned with the icon
@Composable
fun IconText(
    modifier: Modifier = Modifier,
    text: @Composable () -> Unit,
    icon: @Composable () -> Unit
) {
    // With top alignment, a multi-line text block starts level with the top of the icon.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        icon()
        Box(
            modifier = Modifier.padding(start = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            text()
        }
    }
}

@Composable
fun IconLabel(
    modifier: Modifier = Modifier,
    text: String,
    icon: @Composable () -> Unit
) {
    // The Text's own 8dp start padding adds to the Box's 8dp, so the label sits 16dp from the
    // icon.
    IconText(modifier = modifier, text = {
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }, icon = icon)
}

/*
 * Draws a shift-bar button from a drawable resource id. It uses a labeled ActionButton when a
 * non-blank label is given and an icon-only ActionIconButton otherwise. Both branches draw the
 * same 24dp icon tinted with color, which defaults to the theme's secondary color.
 */
package edit

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ShiftActionButton(
    modifier: Modifier = Modifier,
    icon: Int,
    color: Color = MaterialTheme.colorScheme.secondary,
    label: String? = null,
    onClick: () -> Unit,

    ) {
    // Null, empty and whitespace-only labels all take the icon-only branch, so label = " " shows
    // no text.
    if (label != null && !label.isBlank()) {
        ActionButton(
            modifier = modifier,
            icon = {
                Icon(
                    painterResource(icon), "",
                    Modifier
                        .height(24.dp)
                        .width(24.dp),
                    tint = color
                )
            },
            label = { ActionButtonLabel(label) },
            onClick = onClick
        )
    } else {
        // Icon-only button; the modifier is not passed on here
        ActionIconButton(
            onClick = onClick,
            icon = {
                Icon(
                    painterResource(icon), "",
                    Modifier
                        .height(24.dp)
                        .width(24.dp),
                    tint = color
                )
            }
        )
    }
}

/*
 * Draws an icon beside a column that holds a line of body text and, when linkText is given, a
 * second primary-coloured line that can be clicked. Clicks on that line go through
 * invokeIfNotNull, so the line stays clickable even when onLinkClick is null, and a click then
 * does nothing. The icon has no content description, so accessibility services treat it as
 * decorative. The tint defaults to the theme's extraColors.onSurfaceVariant.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.extraColors

@Composable
fun IconLabelRow(
    text: String,
    modifier: Modifier = Modifier,
    linkText: String? = null,
    @DrawableRes iconRes: Int,
    onLinkClick: (() -> Unit)? = null,
    tint: Color = MaterialTheme.extraColors.onSurfaceVariant,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {

        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            tint = tint
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium
            )
            // When linkText is null, no second line is drawn and onLinkClick is never used.
            if (linkText != null) {
                Text(
                    text = linkText,
                    modifier = Modifier.clickable(onClick = remember(onLinkClick) { { invokeIfNotNull(onLinkClick) } }),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Calls onClick only when it is non-null, and the default of null makes a call with no argument a
 * no-op.
 */
private fun invokeIfNotNull(onClick : (() -> Unit)? = null) {
    if (onClick != null) onClick()
}

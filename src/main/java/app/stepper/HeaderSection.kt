/*
 * Shows a heading block of three stacked texts: the title in the theme's primary color and large
 * title style, the subtitle in that same style with the default color, and the body in small body
 * style. Items sit 8dp apart, and 24dp of bottom padding is chained after the caller's modifier.
 */
package app.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Header(
    title: String,
    subtitle: String,
    body: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleLarge,
        )

        Text(
            text = subtitle,
            style = MaterialTheme.typography.titleLarge
        )

        Text(
            text = body,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

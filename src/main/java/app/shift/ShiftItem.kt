/*
 * Renders a full-width clickable row with a caller-supplied icon, a 16dp gap, and then a title
 * with an optional subtitle stacked in a column. Tapping the row runs onClick. If autoClick is
 * true on first composition, that same handler also runs once with no tap, through a
 * LaunchedEffect.
 */
package app.shift

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ShiftItem(
    icon: @Composable () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    defaultColor: Boolean = true,
    autoClick: Boolean = false,
    onClick: () -> Unit
) {
    // Captured once on first composition; when autoClick is set, the click fires automatically
    val autoClickAction = remember {
        if (autoClick) onClick else null
    }
    // The key is the remembered value, which never changes after first composition, so this effect
    // runs once each time the item enters composition. It uses the first onClick it saw, and when
    // autoClick is false the key is null and nothing runs.
    LaunchedEffect(autoClickAction) {
        autoClickAction?.invoke()
    }

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .clickable(
                    onClickLabel = title,
                    onClick = { onClick() }
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon.invoke()
        Spacer(Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Color.Unspecified lets Text use its inherited content color, while false dims both
            // lines to onBackground at 60% alpha.
            val color = when (defaultColor) {
                true -> Color.Unspecified
                false -> MaterialTheme.colorScheme.onBackground.copy(alpha = 0.60f)
            }
            Text(text = title, color = color, style = MaterialTheme.typography.bodyLarge)
            // The default empty subtitle leaves out the second line entirely.
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, color = color, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

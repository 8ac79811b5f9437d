/*
 * Draws a row of two fixed labels, resolved from string resources, beside a switch. The switch
 * holds no state: the caller passes checked and gets each toggle via onCheckedChange, so it only
 * moves when the caller supplies a new value.
 */
package app.ui.teams

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.alarm.settings.StatusStrings

/**
 * A Composable row with a title, a description and a switch.
 *
 * @param checked         Whether the switch is on or off
 * @param modifier        [Modifier]
 * @param onCheckedChange Callback invoked when the user toggles the switch
 */
@Composable
fun ToggleRow(checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit) {
    // Used only to turn the StatusStrings resource ids into text.
    val context = LocalContext.current

    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // weight(1F) gives this column all the width the switch leaves, so long text wraps instead
        // of pushing the switch off the row.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1F), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {

            Text(text = context.getString(StatusStrings.title),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.titleMedium)
            Text(text = context.getString(StatusStrings.summary),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }

        // The 26dp start padding keeps the switch apart from the text.
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.padding(start = 26.dp))
    }
}

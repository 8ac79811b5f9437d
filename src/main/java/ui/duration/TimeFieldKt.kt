/*
 * Renders a tappable row with a label and the formatted time, and opens a picker dialog to change
 * it. A tap sets the remembered dialog flag. Picking a time reports it through onValueChange and
 * clears the flag, while dismissing the dialog clears it without reporting anything. The row
 * always shows the caller's value, so it changes only once the caller passes the new time back in.
 */
package ui.duration

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.data.utils.formatTime

@Composable
fun TimeField(
    label: String,
    value: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    content: @Composable () -> Unit = {},
    onValueChange: (Int) -> Unit,
) {
    // Held with remember, so the flag is reset whenever this composable leaves the composition.
    var isDialogShown by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is set, and AnimatedVisibility lets it animate in
    // and out.
    AnimatedVisibility(visible = isDialogShown) {
        BasicAlertDialog(onDismissRequest = { isDialogShown = false }) {
            TimePickerDialog(value, is24Hour = enabled) {
                onValueChange(it)
                isDialogShown = false
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClickLabel = label) {
                // onClickLabel gives the label to accessibility services as the description of the
                // click action.
                isDialogShown = true
            }
            .padding(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = formatTime(value),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        // Supporting content (e.g. validation messages) is shown in the error style.
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.labelSmall.copy(
                color = MaterialTheme.colorScheme.error
            )
        ){
            content()
        }
    }
}

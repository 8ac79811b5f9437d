/*
 * Draws one alarm as a row with its time, an optional description, an enable switch and a delete
 * button. Tapping the text area sets a remembered flag that shows the edit dialog from
 * showAlarmInput. Both the dialog and the switch hand a changed Alarm back through onUpdateAlarm,
 * so the caller owns the alarm's state.
 */
package ui.alarm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.utils.formatTime

@Composable
fun AlarmItem(
    alarm: Alarm,
    modifier: Modifier = Modifier,
    onUpdateAlarm: (Alarm) -> Unit,
    onDeleteAlarm: () -> Unit,
) {

    // The flag is keyed on alarm and onUpdateAlarm, so a new alarm value or callback recreates it
    // as false and closes any open dialog.
    var (showInputDialog, updateShowInputDialog) = remember(alarm, onUpdateAlarm) { mutableStateOf(false) }

    if (showInputDialog) {
        // Dismissing the dialog only clears the flag.
        showAlarmInput(
            dismissInputDialog = { updateShowInputDialog(false) },
            alarm = alarm,
            onUpdateAlarm = onUpdateAlarm
        )
    }

    // The string is resolved here because stringResource is composable and cannot be called inside
    // the semantics block.
    val switchContentDescription = stringResource(AppStrings.alarmSwitch)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clickable comes before padding, so the vertical padding is part of the tap area, and
        // weight(1f) gives this column the width left after the switch and button.
        Column(
            modifier = Modifier
                .clickable {
                    updateShowInputDialog(true)
                }
                .weight(1f)
                .padding(vertical = 16.dp)
                .height(IntrinsicSize.Max),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // This spacer and the one at the end share the spare height equally, which centers the
            // text vertically.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = formatTime(alarm.time),
                style = MaterialTheme.typography.titleLarge,
            )
            // An empty or whitespace-only description adds no second line.
            if (!alarm.description.isBlank()) {
                Text(
                    text = alarm.description,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
        // The switch keeps no state of its own, so it shows the new value only after the caller
        // passes back the updated alarm.
        Switch(
            checked = alarm.enabled,
            onCheckedChange = { onUpdateAlarm(alarm.copy(enabled = it)) },
            modifier = Modifier.semantics {
                contentDescription = switchContentDescription
            }
        )
        IconButton(
            onClick = onDeleteAlarm,
            content = {
                Icon(imageVector = Icons.Default.Delete, contentDescription = null)
            }
        )
    }
}

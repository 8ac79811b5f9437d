/*
 * Draws two tappable icon labels in one constrained box: the alarm label, sized to a fraction of
 * the available width, and the duration label, pushed down by 56dp times rowHeightScale. A divider
 * may sit between them. Each tap sends ScheduleAction.TriggerAction through onAction, with ALARM
 * or DURATION as the kind.
 */
package app.shift.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.model.reminder.ReminderKind
import pro.lanrorio.shiftschedule.R
import ui.calendar.ScheduleAction

object AlarmRow {
    @Composable
fun drawAlarmRow(alarmText: String,
                     durationText: String,
                     startFraction: Float,
                     rowHeightScale: Float,
                     widthFraction: Float,
                     showDivider: Boolean,
                     onAction: (ScheduleAction) -> Unit) {
    BoxWithConstraints {
        Modifier.width(maxWidth * widthFraction)
        val alarmModifier = Modifier
            .width(maxWidth * widthFraction)
            .clickable {
                onAction(ScheduleAction.TriggerAction(ReminderKind.ALARM))
            }
        IconLabel(
            alarmModifier,
            alarmText,
            { Icon(painterResource(R.drawable.ic_alarm), null) }
        )
        if (showDivider) {
            // Uses the same 56 * rowHeightScale offset as the duration label's top padding, so the
            // divider lines up with the top edge of the second row; for example, a scale of 1.5
            // gives 84dp.
            SectionDivider(true, Modifier.offset(y = (56 * rowHeightScale).dp))
        }
        val durationModifier = Modifier
            .padding(
                start = (maxWidth / 2) * (1 - startFraction),
                top = (56 * rowHeightScale).dp
            )
            .clickable {
                onAction(ScheduleAction.TriggerAction(ReminderKind.DURATION))
            }
        IconLabel(
            durationModifier,
            durationText,
            { Icon(painterResource(R.drawable.ic_clock), null) }
        )
    }
}
}

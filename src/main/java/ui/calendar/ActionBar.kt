/*
 * Draws the calendar's bottom bar as five icon buttons and exposes a plain divider. Each button
 * turns a click into one ScheduleAction and hands it to the caller's onAction. The bar keeps no
 * state, and what each action does is left to the caller.
 */
package ui.calendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.ListAlt
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The calendar's bottom bar: schedule, team, go to date, today and alarms, each sent as its action.
 */
@Composable
fun ActionBar(onAction: (ScheduleAction) -> Unit, modifier: Modifier) {
    // Buttons appear in the order of these calls, so reordering the calls reorders the bar.
    BottomAppBar(modifier = modifier) {
        ActionBarItem(Icons.Outlined.ListAlt) { onAction(ScheduleAction.SelectSchedule) }
        ActionBarItem(Icons.Outlined.Group) { onAction(ScheduleAction.SelectTeam) }
        ActionBarItem(Icons.Outlined.DateRange) { onAction(ScheduleAction.GoToDate) }
        ActionBarItem(Icons.Outlined.Today) { onAction(ScheduleAction.GoToToday) }
        ActionBarItem(Icons.Outlined.Alarm) { onAction(ScheduleAction.EditAlarm) }
    }
}

/**
 * Shared by all five buttons; the click lambda goes straight to IconButton.
 */
@Composable
private fun ActionBarItem(icon: ImageVector, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = null)
    }
}

/**
 * The line between the month title and the month pages.
 */
@Composable
fun CalendarDivider() {
    HorizontalDivider()
}

/*
 * Shows a full-size team selection screen bound to a ScheduleTeamSelectionState. Picking a team
 * writes the schedule id and team name into the state's two MutableStates. The caller's header and
 * padding are passed through, with 16 dp vertical padding by default.
 */
package app.schedule.selection2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import selection.TeamSelectionScreen

@Composable
fun ScheduleTeamSelectionHeader(
    scheduleTeamSelection: ScheduleTeamSelectionState,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(vertical = 16.dp)
) {
    // initialSelection passes a lambda that reads the current schedule id and team pair from the
    // state when it is invoked.
    TeamSelectionScreen(
        modifier = modifier.fillMaxSize(),
        onTeamSelected = { info ->
            scheduleTeamSelection.scheduleId.value = info.scheduleInfo.id
            scheduleTeamSelection.team.value       = info.teamInfo.name
        },
        contentPadding = values,
        initialSelection = { scheduleTeamSelection.scheduleId.value to scheduleTeamSelection.team.value },
        header = { header() }
    )
}

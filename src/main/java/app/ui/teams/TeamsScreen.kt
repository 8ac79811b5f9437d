/*
 * Shows an alarm settings screen: a master switch bound to the view model's alarmsEnabled flag,
 * then a lazily built list of cards, one for each scheduled item, where each card lists its teams
 * with their own switches. State flows one way. TeamsScreen collects the view model's state and
 * passes plain values down, and every switch change goes back up as an AlarmListEvent through
 * submitAction instead of changing anything locally. While the master flag is off, the team
 * switches are disabled, so only the master toggle can be used.
 */
package app.ui.teams

import alarm.manage.AlarmListEvent
import alarm.manage.AlarmsViewModel
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import pro.lanrorio.shiftschedule.repository.preferences.currentLocale
import ui.theme.overLineSmall

@Composable
fun TeamsScreen(
    viewModel: AlarmsViewModel,
    topPadding: Dp,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes the screen whenever the view model emits a new state, so every
    // read of state.value below sees the latest alarmsEnabled and scheduledAlarms.
    val state = viewModel.getState().collectAsState()
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two padding calls stack: the first adds 16dp left and right, and the second adds
        // topPadding above and 16dp below, so the row sits below whatever the caller reserved at
        // the top.
        ToggleRow(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 0.dp
            ).padding(
                start = 0.dp,
                top = topPadding,
                end = 0.dp,
                bottom = 16.dp,
            ),
            checked = state.value.alarmsEnabled,
            onCheckedChange = {
                viewModel.submitAction(AlarmListEvent.ScheduleToggled(it))
            }
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each card reports only a team name and the requested value, so scheduleId is taken
            // here from the enclosing item to tell the view model which schedule the team belongs
            // to.
            items(state.value.scheduledAlarms) { item ->
                ScheduleTeamCard(
                    item = item,
                    enabled = state.value.alarmsEnabled,
                    onItemChecked = { team, enabled ->
                        viewModel.submitAction(
                            AlarmListEvent.TeamChecked(
                                scheduleId = item.scheduleId,
                                team = team,
                                enabled = enabled,
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Renders one schedule as an outlined card. The enabled flag gates every team switch in it, and
 * onItemChecked receives the team name and the new checked value the user asked for.
 */
@Composable
private fun ScheduleTeamCard(
    item: EnabledScheduleTeamItem,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onItemChecked: (String, Boolean) -> Unit
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.outlinedCardElevation(),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Uppercasing with the context's locale makes the case mapping follow that locale's
            // rules rather than the device default.
            Text(
                text = item.scheduleName.uppercase(LocalContext.current.currentLocale),
                style = MaterialTheme.typography.overLineSmall,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Each team row's switch is fully controlled: checked comes from the state, so it only
            // changes once the view model emits an updated item.
            for ((team, enabledItem) in item.teams) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name take the leftover width, which pushes the switch to
                    // the row's end.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = team,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Switch(
                        checked = enabledItem,
                        onCheckedChange = {
                            onItemChecked(team, it)
                        },
                        enabled = enabled,
                    )
                }
            }
        }
    }
}

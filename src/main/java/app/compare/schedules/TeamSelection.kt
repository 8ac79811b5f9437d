/*
 * Draws a scrollable column of cards, one per schedule item, each with a header in the schedule's
 * colour followed by one checkbox row per team. No checkbox state is kept here: each box shows the
 * checked value from the item, and a tap is logged to analytics and passed up as (scheduleId,
 * teamName, newValue). The caller must supply updated items for a box to change.
 */
package app.compare.schedules

import analytics2.CompareEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.common2.ColorPalette
import app.logging.LocalAnalytics
import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem

@Composable
fun TeamList(
    scheduleTeamItems: List<EnabledScheduleTeamItem>,
    onTeamCheckedChanged: (String, String, Boolean) -> Unit,
) {
    // The scroll modifier comes before the padding, so the padding sits inside the scrolling area
    // and scrolls with the cards.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list composes an empty column.
        scheduleTeamItems.forEach {
            ScheduleCard(
                scheduleTeamItem = it,
                onTeamCheckedChanged = onTeamCheckedChanged
            )

        }
    }
}

@Composable
private fun ScheduleCard(
    scheduleTeamItem: EnabledScheduleTeamItem,
    onTeamCheckedChanged: (String, String, Boolean) -> Unit,
) {
    Card(modifier = Modifier.padding(4.dp), elevation = CardDefaults.cardElevation()) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The header text colour comes from the same colour value as the background, so the
            // schedule name stays readable on light and dark headers.
            Text(
                text = scheduleTeamItem.scheduleName,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(scheduleTeamItem.color))
                    .padding(8.dp),
                style = MaterialTheme.typography.headlineSmall.copy(color = Color(ColorPalette.contrastingTextColor(scheduleTeamItem.color)))
            )

            // The schedule id is passed down to each row, so the callback can tell apart teams
            // with the same name in different schedules.
            scheduleTeamItem.teams.forEach { (teamName, teamEnabled) ->
                TeamCheckbox(
                    teamName = teamName,
                    checked = teamEnabled,
                    onTeamCheckedChanged = onTeamCheckedChanged,
                    scheduleId = scheduleTeamItem.scheduleId
                )
            }

        }
    }
}

@Composable
private fun TeamCheckbox(
    teamName: String,
    checked: Boolean,
    onTeamCheckedChanged: (String, String, Boolean) -> Unit,
    scheduleId: String
) {

    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is read while composing because the click lambda below runs outside composition,
        // where the composition local is not available.
        val analytics = LocalAnalytics.current
        // A weight of 1 gives the name all spare width, which pushes the checkbox to the row's
        // end.
        Text(text = teamName, modifier = Modifier.weight(1f))
        // The event is tracked before the callback runs.
        Checkbox(checked = checked, onCheckedChange = {
            analytics.track(CompareEvent.CompareTeamCheckedEvent)
            onTeamCheckedChanged(scheduleId, teamName, it)
        })
    }

}

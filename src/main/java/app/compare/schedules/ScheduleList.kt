/*
 * Renders one day of several schedules as a vertically scrolling column. Each schedule gets a
 * block made of an invisible copy of its name, followed by one legend row for each team that has a
 * shift on that day. When recording is enabled, each block writes its vertical offset into the
 * matching entry of positions.
 */
package app.compare.schedules

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import app.shift.ui.ShiftLegendRow
import pro.lanrorio.shiftschedule.data.schedule.Schedule

@Composable
internal fun DayScheduleList(
	recordPositions: Boolean,
	dayIndex: Int,
	schedules: List<Schedule>,
	verticalScrollState: ScrollState,
	positions: List<PagePosition>,
) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.verticalScroll(verticalScrollState).padding(bottom = 16.dp),
		verticalArrangement = Arrangement.spacedBy(10.dp)
	) {
		// When recordPositions is true, positions must have at least as many entries as schedules,
		// because each block indexes it by its own list index.
		schedules.forEachIndexed { index, schedule ->
			Column(
				modifier = Modifier.onGloballyPositioned {
					if (recordPositions) {
						// The y offset is taken relative to the outer column and truncated to
						// whole pixels.
						positions[index].offsetY.value = it.positionInParent().y.toInt()
					}
				}
			) {
				// Invisible title keeps the rows aligned with the visible header
				Text(
					text = schedule.name,
					modifier = Modifier
						.padding(16.dp)
						.alpha(0f)
				)

				// dayIndex, not the list index, chooses which day's shifts are shown.
				ScheduleItem(schedule = schedule, index = dayIndex)
			}
		}
	}
}

@Composable
internal fun ScheduleItem(
	schedule: Schedule,
	index: Int,
	alpha: Float = 1f,
) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.alpha(alpha)
	) {
		// Teams whose getShift returns null for that day are skipped, so a block can have fewer
		// rows than the schedule has teams.
		schedule.teamNames().forEach { team ->
			schedule.getShift(team, index)?.let { shift ->
				ShiftLegendRow(
					shiftName = shift.name,
					color = shift.color,
					teamName = team,
				)
			}
		}
	}
}

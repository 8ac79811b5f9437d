/*
 * Holds the schedules, each paired with its teams, offered for picking, plus the chosen schedule
 * and team, if any.
 */
package selection

import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.data.schedule.ScheduleTeamInfo
import pro.lanrorio.shiftschedule.data.schedule.TeamInfo

data class ScheduleTeamSelectionViewState(
    val list: List<Pair<ScheduleInfo, List<TeamInfo>>> = emptyList(),
    val selection: ScheduleTeamInfo? = null,
)

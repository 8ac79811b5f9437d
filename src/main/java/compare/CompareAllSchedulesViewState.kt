/*
 * Immutable snapshot rendered by the compare screen; the defaults describe the state before any
 * data arrives.
 */
package compare

import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import pro.lanrorio.shiftschedule.data.schedule.Schedule

data class CompareAllSchedulesViewState(
    val schedules: List<Schedule> = emptyList(),
    val excluded: List<EnabledScheduleTeamItem> = emptyList(),
    val initialLoading: Boolean = true,
    val displayMode: DisplayMode = DisplayMode.WEEK
)

/*
 * Replaces the state's schedule team list with the newest observed enabled team items. Every other
 * field of the alarms state is copied unchanged.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import state.AlarmsState

internal object ScheduleTeamsReducer : (
    AlarmsState, List<EnabledScheduleTeamItem>
) -> AlarmsState {
    override fun invoke(
        oldState: AlarmsState,
        scheduleTeams: List<EnabledScheduleTeamItem>
    ): AlarmsState {
        return oldState.copy(scheduleTeams = scheduleTeams)
    }
}

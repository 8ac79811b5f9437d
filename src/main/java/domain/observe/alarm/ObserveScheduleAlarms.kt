/*
 * Builds, for each schedule from the repository, an item that pairs every team name with its alarm
 * state from the alarm preferences. The schedule list and the alarm-change signal are combined, so
 * the list is rebuilt whenever either of them emits.
 */
package domain.observe.alarm

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

class ObserveScheduleAlarms(
    private val scheduleRepository: ScheduleRepository,
    private val preferences: AlarmPreferences,
) : ObservableInteractor<Unit, List<EnabledScheduleTeamItem>>() {
    override fun buildFlow(params: Unit): Flow<List<EnabledScheduleTeamItem>> {
        // Re-emit the schedules whenever the alarm settings change
        return combine(scheduleRepository.getSchedules(), preferences.alarmChangedFlow()) { schedules, _ ->
            schedules
        }.map { schedules ->
            schedules.map {
                // Alarm states are read from preferences while mapping, so each emission shows the
                // values at that moment. A schedule with no team names gives an item with an empty
                // team list.
                EnabledScheduleTeamItem(
                    it.name,
                    it.id,
                    0,
                    it.teamNames().map { team ->
                        team to preferences.getAlarmState(it.id, team)
                    }
                )
            }
        }
    }

}

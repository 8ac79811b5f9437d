/*
 * Combines the stored allowed schedule/team pairs with the current schedules, recomputing whenever
 * either flow emits, and keeps a pair only when a schedule with that id has a team of that name.
 */
package app.compare

import app.data.schedule.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

class ComparePrefsFlowModule {


    fun providesTeamScheduleObservable(
            comparePrefsRepository: ComparePreferences,
            scheduleRepository: ScheduleRepository
    ): Flow<List<Pair<Schedule, String>>> {
        return combine(
                comparePrefsRepository.observeAllowedScheduleTeam(),
                scheduleRepository.getSchedules()
        ) { allowedTeams, schedules ->
            val allowedSchedules = mutableListOf<Pair<Schedule, String>>()
            // Output keeps the stored order of the pairs, and duplicate pairs each add their own
            // entry.
            allowedTeams.forEach { (scheduleId, teamName) ->
                schedules.find { schedule -> schedule.id == scheduleId && schedule.teams.any { it.name == teamName } }?.let {
                    allowedSchedules.add(it to teamName)
                }
            }
            allowedSchedules
        }
    }
}

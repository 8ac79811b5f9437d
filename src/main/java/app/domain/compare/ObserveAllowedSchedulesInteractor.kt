/*
 * Combines the schedules flow with the excluded team names keyed by schedule id, and emits a new
 * list whenever either changes, but only after both have emitted once. Each schedule is copied
 * with its excluded teams filtered out; a schedule missing from the map keeps all its teams,
 * because orEmpty gives an empty collection.
 */
package app.domain.compare

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

/**
 * The schedules to compare, each with only the teams that the compare settings leave checked; a
 * schedule with no such team is left out.
 */
class ObserveAllowedSchedulesInteractor(
    private val scheduleRepository: ScheduleRepository,
    private val comparePrefsRepository: ComparePreferences,
) : ObservableInteractor<Unit, List<Schedule>>() {

    override fun buildFlow(params: Unit): Flow<List<Schedule>> =
        combine(
            scheduleRepository.getSchedules(),
            comparePrefsRepository.observeExcludedTeamNames()
        ) { schedules, excluded ->
            schedules
                .map { schedule -> schedule.copy(teams = schedule.teams.filter { it.name !in excluded[schedule.id].orEmpty() }) }
                .filter { it.teams.isNotEmpty() }
        }
}

/*
 * Keeps the current schedule id and team name in two state flows seeded from preferences, and
 * combines them with the repository's schedules into one shared pair of selected schedule and
 * team. When a stored id or team is not found, the combine falls back to the first entry and
 * writes it back into the matching state flow, which runs the combine again. Two coroutines
 * launched in the given scope write every state value to preferences.
 */
package app.schedule.selection

import app.common2.AppDispatchers
import app.data.schedule.ScheduleRepository
import logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class ScheduleSelection(
    scope: CoroutineScope,
    scheduleRepository: ScheduleRepository,
    private val prefs: AppPreferences,
    private val scheduleFactory: ScheduleFactory,
    private val logger: Logger,
    appCoroutineDispatchers: AppDispatchers,
) : CoroutineScope {

    /**
     * The launches in init use the constructor scope, not this context.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + appCoroutineDispatchers.io

    private val teamState = MutableStateFlow(prefs.currentTeam)
    private val scheduleState = MutableStateFlow(prefs.currentSchedule)

    val selection: Flow<Pair<Schedule, String>> = combine(
        scheduleRepository.getSchedules().combine(scheduleState) { b, c ->
            logger.e("observe: combine with scheduleID ${b.map { it.id }}, $c")
            // For schedule ids a and b with stored id x, this returns a and sets the stored id to
            // a.
            b.fold { it.id == c }
        },
        teamState
    ) { b, c ->
        logger.e("observe: combine with team name: ${b.id}, $c")
        // Keeps the team if the schedule lists it; otherwise the first team name is chosen and
        // pushed into teamState, which also persists it.
        b.takeIf { it.teamNames().contains(c) }?.let {
            it to c
        } ?: b.let {
            it to it.teamNames().first().also {
                teamState.value = it
            }
        }
    }
        .distinctUntilChanged()
        .shareIn(scope, started = SharingStarted.WhileSubscribed(), replay = 1)

    // Falls back to the first schedule (and selects it) when the stored id is not found.
    private fun <T> List<T>.fold(selector: (T) -> Boolean): T {
        return firstOrNull { selector(it) } ?: firstOrNull()?.also { first ->
            scheduleState.value = first.let { it as Schedule }.id
        } ?: emptySchedule() as T

    }

    /**
     * Returned when the repository has no schedules.
     */
    private fun emptySchedule(): Schedule = scheduleFactory.empty.copy(id = "")

    init {
        scope.launch {
            scheduleState.collect(SelectedScheduleCollector())
        }
        scope.launch {
            teamState.collect(SelectedTeamCollector())
        }

    }

    fun setScheduleId(scheduleId: String) {
        logger.e("setScheduleId: $scheduleId")
        scheduleState.value = scheduleId
    }

    fun setTeamName(teamName: String) {
        teamState.value = teamName
    }

    private inner class SelectedScheduleCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            saveSchedule(value)
        }

        private fun saveSchedule(scheduleId: String) {
            prefs.currentSchedule = scheduleId
        }
    }

    private inner class SelectedTeamCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            saveTeam(value)
        }

        private fun saveTeam(teamName: String) {
            prefs.currentTeam = teamName
        }
    }
}

/*
 * Publishes the schedules from the repository as UI state, pairing each schedule with the list
 * returned by its teamNames(). Collecting the flow first emits Loading, then forwards each
 * repository emission, mapped in order, as Content.
 */
package app.schedule.selection

import app.common2.UiState
import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ObserveScheduleTeamList(
    private val scheduleRepository: Provider<ScheduleRepository>
) :
    ObservableInteractor<Unit, UiState<List<Pair<Schedule, List<String>>>>>() {

    override fun buildFlow(params: Unit): Flow<UiState<List<Pair<Schedule, List<String>>>>> =
        TeamNamesFlow(scheduleRepository.get().getSchedules()).onStart {
            // onStart runs before the repository flow is collected, so subscribers see Loading
            // ahead of any content.
            emit(UiState.Loading)
        }

    private class TeamNamesFlow(private val source: Flow<List<Schedule>>) :
        Flow<UiState<List<Pair<Schedule, List<String>>>>> {
        override suspend fun collect(collector: FlowCollector<UiState<List<Pair<Schedule, List<String>>>>>) {
            source.collect(TeamNamesCollector(collector))
        }

        private class TeamNamesCollector(private val collector: FlowCollector<UiState<List<Pair<Schedule, List<String>>>>>) :
            FlowCollector<List<Schedule>> {
            override suspend fun emit(value: List<Schedule>) {
                // Every emission becomes Content, including an empty schedule list, which gives
                // Content of an empty list; no error state is produced here.
                val uiState = value.fold(mutableListOf<Pair<Schedule, List<String>>>()) { acc, scheme ->
                    acc.apply {
                        add(scheme to scheme.teamNames())
                    }
                }.let {
                    UiState.Content(it)
                }
                collector.emit(uiState)
            }
        }
    }
}

/*
 * Turns each list of schedules emitted by the repository into a list of pairs, each holding a
 * schedule's scheduleInfo and the teamInfo of each of its teams, in the same order. The private
 * flow class forwards collection to the repository flow through a collector that does the mapping.
 * Nothing runs until a subscriber collects, and each upstream emission produces exactly one
 * downstream list.
 */
package app.schedule.selection

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.data.schedule.TeamInfo
import pro.lanrorio.shiftschedule.data.schedule.scheduleInfo
import pro.lanrorio.shiftschedule.data.schedule.teamInfo

class ObserveScheduleInfoUseCase(
    private val scheduleRepository: Provider<ScheduleRepository>
) : ObservableInteractor<Unit, List<Pair<ScheduleInfo, List<TeamInfo>>>>() {

    /**
     * The repository is taken from the Provider each time the flow is built, not when the use case
     * is constructed.
     */
    override fun buildFlow(params: Unit): Flow<List<Pair<ScheduleInfo, List<TeamInfo>>>> =
        ScheduleInfoFlow(scheduleRepository.get().getSchedules())

    private class ScheduleInfoFlow(private val source: Flow<List<Schedule>>) :
        Flow<List<Pair<ScheduleInfo, List<TeamInfo>>>> {
        override suspend fun collect(collector: FlowCollector<List<Pair<ScheduleInfo, List<TeamInfo>>>>) {
            source.collect(
                ScheduleInfoCollector(
                    collector
                )
            )
        }

        private class ScheduleInfoCollector(private val collector: FlowCollector<List<Pair<ScheduleInfo, List<TeamInfo>>>>) :
            FlowCollector<List<Schedule>> {
            override suspend fun emit(value: List<Schedule>) {
                // An empty schedule list yields an empty list, and a schedule with no teams is
                // paired with an empty team list.
                return collector.emit(
                    value.fold(
                        mutableListOf<Pair<ScheduleInfo, List<TeamInfo>>>()
                    ) { collection, schedule ->
                        collection.add(
                            schedule.scheduleInfo to schedule.teams.fold(
                                mutableListOf<TeamInfo>()
                            ) { names, team ->
                                names.add(team.teamInfo)
                                names
                            })
                        collection
                    })
            }
        }
    }
}

/*
 * Builds one week of comparison rows, one for each allowed schedule-team pair. It combines the
 * allowed pairs, the stored schedules and seven calendar dates starting at the requested index.
 * Nothing is emitted until every source has emitted. The dates are fetched once and reused
 * whenever the pairs or the schedules change.
 */
package app.domain.compare

import android.graphics.Color
import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.data.WeekRow
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository

class ObserveCompareWeeksInteractor(
    private val comparePrefsRepository: ComparePreferences,
    private val scheduleRepository: ScheduleRepository,
    private val calendarDatesRepository: CalendarDatesRepository
) : ObservableInteractor<ObserveCompareWeeksInteractor.WeekRowsParams, List<WeekRow>>() {

    override fun buildFlow(params: WeekRowsParams): Flow<List<WeekRow>> {
        val begin = params.begin
        return combine(
            comparePrefsRepository.observeAllowedScheduleTeam(),
            scheduleRepository.getSchedules(),
            flow { emit(calendarDatesRepository.getCalendarDates(begin, 7)) }
        ) { allowedSchedules, schedules, calendarDates ->
            allowedSchedules.fold(mutableListOf<Pair<Schedule, String>>()) { acc, (scheduleId, teamName) ->
                val schedule = schedules.find { it.id == scheduleId && it.teams.any { team -> team.name == teamName } }

                // A pair is dropped when no schedule has that id or when the matching schedule has
                // no team of that name. The rows therefore keep the order of the allowed pairs,
                // minus these stale entries.
                if (schedule != null) {
                    acc.add(Pair(schedule, teamName))
                }
                acc
            }.map { (schedule, teamName) ->
                val cellsData = calendarDates.mapIndexed { relativeIndex: Int, calendarData: CellCalendarData ->
                    val index = begin + relativeIndex

                    // The cell index is absolute: with begin 14, the fourth date (relativeIndex 3)
                    // asks for the shift at index 17.
                    val shift = schedule.getShift(teamName, index)
                    // A team with no shift at that index gets a transparent cell.
                    val color = shift?.color ?: Color.TRANSPARENT
                    CellData(
                        index,
                        calendarData.dateText,
                        false,
                        color,
                        isCurrentMonth = true
                    )
                }

                WeekRow(schedule.id, schedule.name, teamName, cellsData)
            }
        }
    }

    /**
     * begin is the first index of the week, so each row covers begin through begin + 6.
     */
    class WeekRowsParams(val begin: Int)
}

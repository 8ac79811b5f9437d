/*
 * Pairs each stored alarm time with the shift it falls on, and recomputes whenever the alarm-time
 * table or the schedule list emits. Each alarm's schedule is found by id. Its epoch-millisecond
 * time is turned into a Julian day through a Calendar in the default time zone, and that team's
 * shift for the day is fetched.
 */
package domain.observe.alarm

import app.common2.DateUtils2
import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao
import java.util.Calendar

class ObserveUpcomingAlarms(
    private val dao: Provider<AlarmTimeDao>,
    private val scheduleRepository: ScheduleRepository,
    private val shiftFactory: ShiftFactory,
) : ObservableInteractor<Unit, List<Pair<AlarmTime, Shift>>>() {
    override fun buildFlow(params: Unit): Flow<List<Pair<AlarmTime, Shift>>> {
        // The DAO provider is resolved once, when the flow is built, not on every emission.
        return combine(
            dao.get().observeAll(),
            scheduleRepository.getSchedules()
        ) { alarmTimes, schedules ->
            alarmTimes.map { alarmTime ->
                val schedule = schedules.firstOrNull { it.id == alarmTime.scheduleId }
                // The factory's empty shift is used both when no schedule id matches and when
                // getShift returns null. So every alarm time yields exactly one pair, in the DAO's
                // order.
                val shift = if (schedule != null) {
                    val teamName = alarmTime.teamName
                    schedule.getShift(
                        teamName,
                        DateUtils2.calendarToJulian(
                            Calendar.getInstance().apply { timeInMillis = alarmTime.alarmTimeMs }
                        )
                    ) ?: shiftFactory.emptyShift
                } else {
                    shiftFactory.emptyShift
                }
                alarmTime to shift
            }
        }
    }

}

/*
 * Loads the GcCalendar and the schedule named in the parameters and combines them with the team
 * name and date range into one ExportToCalendarData. Both lookups are suspending repository calls
 * made in sequence. If either returns null, requireNotNull throws IllegalArgumentException and no
 * result is built.
 */
package export

import app.domain.usecase.ResultInteractor
import pro.lanrorio.shiftschedule.data.export.ExportToCalendarData
import pro.lanrorio.shiftschedule.data.gc.GcCalendar
import pro.lanrorio.shiftschedule.repository.gc.GcCalendarRepository
import app.data.schedule.ScheduleRepository

class ObserveSelectedScheduleAndCalendar(
    private val calendarRepository: GcCalendarRepository,
    private val scheduleRepository: ScheduleRepository,
) : ResultInteractor<ObserveSelectedScheduleAndCalendar.ExportParams, ExportToCalendarData>() {
    override suspend fun doWork(params: ExportParams): ExportToCalendarData {
        val calendar: GcCalendar = requireNotNull(calendarRepository.getCalendar(params.calendarId))
        val schedule = requireNotNull(scheduleRepository.getScheduleById(params.scheduleId))
        // Calendar name, owner and color come from the stored calendar, while the team name and
        // dates pass through unchanged.
        return ExportToCalendarData(
            schedule = schedule,
            teamName = params.teamName,
            calendarName = calendar.displayName,
            owner = calendar.ownerName,
            calendarColor = calendar.color,
            beginDate = params.beginDate,
            endDate = params.endDate
        )
    }

    class ExportParams(
        val scheduleId: String,
        val teamName: String,
        val calendarId: Long,
        val beginDate: Int,
        val endDate: Int
    )
}

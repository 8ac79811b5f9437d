/*
 * Background worker that writes one team's shifts into a device calendar. doWork turns the input
 * data into ExportParams and loads the schedule. It then removes the events the calendar
 * repository finds for this calendar, label and date range. Next it walks each Julian day of the
 * range, builds begin and end calendars for each shift with a non-zero duration type, and inserts
 * one event per shift. The label "schedule name, team" links the removal to the titles that
 * buildEventValues writes.
 */
package pro.lanrorio.shiftschedule.domain.export

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.common2.DateUtils2.julianToCalendar
import logging.Logger
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.gc.GcCalendarRepository
import app.data.schedule.ScheduleRepository
import java.util.Calendar
import java.util.GregorianCalendar

class ExportToGcWork(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val scheduleRepository: ScheduleRepository,
    private val calendarRepository: GcCalendarRepository,
    private val logger: Logger,
) : CoroutineWorker(context, workerParams) {
    /**
     * An IllegalArgumentException from removal or insertion becomes a failed result carrying its
     * message under "message". requireNotNull runs before the try, so a missing schedule throws
     * out of doWork instead.
     */
    override suspend fun doWork(): Result {
        val params = ExportParams(workerParams.inputData.keyValueMap)
        val schedule = requireNotNull(scheduleRepository.getScheduleById(params.scheduleId))

        return try {
            val removed = removePreviousEvents(params, schedule)
            logger.log("Removed $removed previously added entries")
            insertEvents(params, schedule)
            Result.success()
        } catch (e: IllegalArgumentException) {
            logger.logError(e, "Error exporting to calendar")
            Result.failure(Data.Builder().putString("message", e.message).build())
        }
    }

    private suspend fun insertEvents(params: ExportParams, schedule: Schedule) {
        var date = params.beginDate
        val endDate = params.endDate
        // Both bounds are inclusive Julian day numbers; if beginDate is greater than endDate,
        // nothing is inserted.
        while (date <= endDate) {
            schedule.getShift(params.teamName, date)
                ?.let { shift ->
                    shift
                        .duration
                        .takeIf { it.type != DurationType.ZERO_DURATION }
                        ?.run { calendarRange(sch = this, dateJD = date) }
                        ?.let { (start, end) ->
                            buildEventValues(schedule, params, shift, start, end)
                        }
                        ?.let {
                            calendarRepository.insertEvent(it)
                        }
                }
                .let { logger.log("Event inserted: $it") }
            date++
        }
    }

    private fun buildEventValues(
        schedule: Schedule,
        params: ExportParams,
        shift: Shift,
        beginTime: GregorianCalendar,
        endTime: GregorianCalendar,
    ): ContentValues = ContentValues().apply {
        put(CalendarContract.Events.CALENDAR_ID, params.calendarId)
        // The title reads like "Night - Main, B": the shift name, then the schedule label.
        put(CalendarContract.Events.TITLE, "${shift.name} - ${schedule.label(params)}")
        // Falls back to the shift name when the shift has no note.
        put(CalendarContract.Events.DESCRIPTION, shift.note ?: shift.name)
        put(CalendarContract.Events.EVENT_COLOR, shift.color)

        put(CalendarContract.Events.DTSTART, beginTime.timeInMillis)
        put(CalendarContract.Events.DTEND, endTime.timeInMillis)
        put(CalendarContract.Events.EVENT_TIMEZONE, beginTime.timeZone.id)
        put(CalendarContract.Events.EVENT_END_TIMEZONE, endTime.timeZone.id)
        put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1)
        put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, 1)
        put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
    }

    private fun removePreviousEvents(params: ExportParams, schedule: Schedule): Int =
        calendarRepository.removeEventsByOwner(
            params.calendarId,
            schedule.label(params),
            params.beginDate,
            params.endDate,
        )

    private fun Schedule.label(params: ExportParams) =
        "${name}, ${params.teamName}"

    // An end time at or before the begin time falls on the next day.
    private fun calendarRange(sch: Duration, dateJD: Int): Pair<GregorianCalendar, GregorianCalendar> {
        val beginTime = sch.data.beginTime
        val endTime = sch.data.endTime
        val cd = julianToCalendar(dateJD).apply {
            set(Calendar.HOUR_OF_DAY, beginTime / 60)
            set(Calendar.MINUTE, beginTime % 60)
        }
        val ed = julianToCalendar(dateJD).apply {
            // Example: begin 1320 (22:00) and end 360 (06:00) put the end at 06:00 the next day;
            // equal times give a 24-hour event.
            if (endTime <= beginTime) add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, endTime / 60)
            set(Calendar.MINUTE, endTime % 60)
        }
        return Pair(cd, ed)
    }

    /**
     * Reads each value lazily from the worker's input map by property name. A missing key throws
     * NoSuchElementException, and a value of another type fails its cast on first access.
     */
    class ExportParams(map: Map<String, Any?>) {
        val scheduleId: String by map
        val teamName: String by map
        val calendarId: Long by map
        val beginDate: Int by map
        val endDate: Int by map
    }
}

/*
 * Checks how export to the device calendar times shifts. A schedule whose two-shift pattern
 * alternates Night (22:00 to 6:00) and Duty (8:00 to 8:00) from today is exported for two days,
 * and the events written through WorkManager must carry the expected start and end. The schedule
 * is stored first, then a calendar named Work is inserted, then the export is enqueued, and the
 * test waits until both events exist.
 */
package app.ui.stepper

import android.content.ContentValues
import android.provider.CalendarContract
import app.common2.DateUtils2
import export.ExportToGcEnqueuer
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ExportRulesTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun aShiftThatEndsAtOrBeforeItsBeginEndsOnTheNextDay() {
        val day = DateUtils2.todayJulian()
        // Times are minutes from midnight, as in 22 * 60 and 6 * 60 below.
        fun shift(name: String, begin: Int, end: Int) =
            Shift(name, name.take(1), duration = Duration(DurationType.SIMPLE_DURATION, DurationData(begin, end)))
        runBlocking {
            // Team T starts today, so the pattern gives Night on day and Duty on day + 1.
            screen.schedules.addOrUpdateSchedule(Schedule(name = "Nights", pattern = listOf(shift("Night", 22 * 60, 6 * 60),
                shift("Duty", 8 * 60, 8 * 60)), teams = listOf(Team("T", startDate = day))))
        }
        screen.app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work")
        })
        runBlocking {
            // The params name schedule s1 and team T and give the range day to day + 1.
            ExportToGcEnqueuer(AppLogger(), WorkManager.getInstance(screen.app))
                .execute(ExportToGcEnqueuer.ExportParams("s1", "T", 1, day, day + 1))
        }
        // Polls the events, ordered by dtstart, until there are exactly two.
        val events = screen.waitFor {
            screen.app.contentResolver.query(CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND), null, null, "dtstart")!!
                .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getLong(1) else null }.toList() }
                .takeIf { it.size == 2 }
        }
        // Local time in milliseconds on that Julian day with the hour of day set to the given
        // hour.
        fun at(julianDay: Int, hour: Int) = DateUtils2.julianToCalendar(julianDay).apply { set(Calendar.HOUR_OF_DAY, hour) }.timeInMillis
        // 22:00 to 6:00 the next morning; equal times give a whole day.
        assertEquals(listOf(at(day, 22) to at(day + 1, 6), at(day + 1, 8) to at(day + 2, 8)), events)
    }
}

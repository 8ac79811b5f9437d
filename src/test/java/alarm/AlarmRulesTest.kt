/*
 * Tests the alarm rules against a MainScreenDriver's real schedule repository and alarm table. It
 * covers NearestAlarmsInteractor's choice of upcoming alarms, the wall-clock times
 * Schedule.getNextAlarms gives across zone and daylight-saving changes, and
 * SnoozeAlarmInteractor's rescheduling. Each schedule's pattern is seven day shifts and then seven
 * off days, with team B starting a week before team A, so the two teams alternate weeks. Tests
 * change the default time zone, and restoreZone puts it back after each one.
 */
package alarm

import app.common2.DateUtils2
import app.di2.AppModule
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences2
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.preferences.EnabledAlarms
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.TimeZone

/** The rules under arming, snoozing and ringing: which alarms are next, when, and where days begin. */
@RunWith(RobolectricTestRunner::class)
class AlarmRulesTest {
    /**
     * Captured at construction, before any test changes the zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** A day shift with a 06:00 alarm and a 08:00 one turned off, for a week, then a week off. */
    private val day = Shift(name = "Day", shortName = "D", alarms = listOf(Alarm(6 * 60, "Early", true), Alarm(8 * 60)))
    /**
     * With no alarms, the off week never yields alarm times.
     */
    private val off = Shift(name = "Off", shortName = "O", alarms = emptyList())

    /**
     * Months go to DateUtils2 counted from zero, hence the minus one.
     */
    private fun julian(date: LocalDate) = DateUtils2.ymdToJulian(date.year, date.monthValue - 1, date.dayOfMonth)

    /**
     * Team B is a week ahead in the fourteen-day cycle, so it is off in the week team A works.
     */
    private fun schedule(weekStart: LocalDate) = Schedule(id = "s1", name = "Plant",
        pattern = List(7) { day } + List(7) { off },
        teams = listOf(Team("A", startDate = julian(weekStart)), Team("B", startDate = julian(weekStart.minusDays(7)))))

    /**
     * Converts in the default zone at call time, so it follows any TimeZone.setDefault made
     * earlier in the test.
     */
    private fun millis(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Like millis, this reads the current default zone, so both sides of a comparison use the same
     * zone.
     */
    private fun local(alarm: AlarmTime) = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.alarmTimeMs), ZoneId.systemDefault())

    /**
     * Stores the schedule in a fresh driver's repository and enables only the listed teams of it.
     * It freezes the interactor's clock at now and asks for the alarms within the given number of
     * days; enabled sets the global alarm switch.
     */
    private fun nearest(schedule: Schedule, now: LocalDateTime, teams: List<String>, enabled: Boolean = true, days: Long = 7): List<AlarmTime> {
        val repository = MainScreenDriver().schedules
        runBlocking { repository.addOrUpdateSchedule(schedule) }
        val preferences = object : AlarmPreferences2 {
            override val enableAlarms = enabled
            override val enabledAlarms = listOf(EnabledAlarms(schedule.id, teams))
        }
        return runBlocking {
            // The trailing lambda supplies the current time in milliseconds, so the interactor
            // sees now and not the real clock.
            NearestAlarmsInteractor(preferences, Lazy { repository }, AppLogger()) { millis(now) }
                .execute(NearestAlarmsInteractor.Params(java.time.Duration.ofDays(days)))
        }
    }

    @Test
    fun theNearestAlarmsAreTheEnabledTeamsTurnedOnAlarmsOfTheNextDays() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val monday = LocalDate.of(2026, 6, 1)
        // Tuesday 10:00: the day's 06:00 alarm has passed; team A works until Sunday.
        val alarms = nearest(schedule(monday), monday.plusDays(1).atTime(10, 0), listOf("A"))
        // Trace: now is day 1 at 10:00, past that day's 06:00. Team A still works days 2 to 6,
        // which gives five 06:00 alarms. Days 7 to 13 are off and add none within the seven days.
        assertEquals((2..6).map { monday.plusDays(it.toLong()).atTime(6, 0) }, alarms.map { local(it).toLocalDateTime() })
        // Index 0 is the shift's first alarm, the one turned on; the 08:00 alarm, turned off,
        // never appears.
        assertTrue(alarms.all { it.teamName == "A" && it.alarm.description == "Early" && it.index == 0 })
        // Team B is off this week: over the next day only, its first alarm, next Monday, still
        // counts; the ones after it do not.
        assertEquals(listOf(monday.plusDays(7).atTime(6, 0)),
            nearest(schedule(monday), monday.plusDays(1).atTime(10, 0), listOf("B"), days = 1).map { local(it).toLocalDateTime() })
        // With alarms turned off as a whole, nothing is armed.
        assertEquals(emptyList<AlarmTime>(), nearest(schedule(monday), monday.plusDays(1).atTime(10, 0), listOf("A"), enabled = false))
    }

    @Test
    fun anAlarmRingsAtItsWallClockTimeInTheDevicesTimeZoneAcrossDaylightSavingAndDayBoundaries() {
        // Berlin moves its clocks forward on 29 March 2026, a Sunday.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val monday = LocalDate.of(2026, 3, 23)
        val schedule = schedule(monday)
        // Called on the schedule itself, so no preferences or repository take part.
        val berlin = schedule.getNextAlarms(millis(monday.atTime(6, 0)), "A")
        // An alarm at the very moment it rings is no longer next; the day of the change keeps 06:00.
        assertEquals((1..6).map { monday.plusDays(it.toLong()).atTime(6, 0) }, berlin.take(6).map { local(it).toLocalDateTime() })
        // berlin[4] is Saturday 06:00 and berlin[5] is Sunday 06:00, the day the clocks go
        // forward. Keeping wall-clock 06:00 makes the gap 23 hours, where a fixed 24-hour step
        // would land at 07:00.
        assertEquals(23, ChronoUnit.HOURS.between(java.time.Instant.ofEpochMilli(berlin[4].alarmTimeMs),
            java.time.Instant.ofEpochMilli(berlin[5].alarmTimeMs)))
        // The same schedule on a phone in Tokyo rings at 06:00 Tokyo time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // Both millis and local now use the new zone, so the answer is the next day at 06:00 local
        // time.
        assertEquals(monday.plusDays(1).atTime(6, 0), local(schedule.getNextAlarms(millis(monday.atTime(6, 0)), "A").first()).toLocalDateTime())
        // An alarm at midnight belongs to the day it starts.
        val midnight = schedule.copy(pattern = List(7) { day.copy(alarms = listOf(Alarm(0, "", true))) } + List(7) { off })
        // Asked at day 0, 23:59, the next midnight alarm is the start of day 1, one minute later.
        assertEquals(monday.plusDays(1).atStartOfDay(), local(midnight.getNextAlarms(millis(monday.atTime(23, 59)), "A").first()).toLocalDateTime())
    }

    @Test
    fun snoozeMovesTheAlarmBySnoozeTimeToAnOddMillisecondUntilTheAttemptsRunOut() {
        val driver = MainScreenDriver()
        // Preferences backed by the driver's app, so the snooze delay set next is the one the
        // interactor reads.
        val preferences = AppPreferences(driver.app, AlarmPreferences(driver.app, AppModule().getAlarmPrefsName(), AppLogger()))
        preferences.alarmSnoozeDelayMs = 5 * 60_000L
        val dao = driver.database.alarmTimeDao
        // The alarm was first due at 1_000_000 ms; the checks below show the snooze counts from
        // the clock, not from this time.
        val ringing = AlarmTime(1_000_000, alarm = Alarm(6 * 60, "", true), scheduleId = "s1", scheduleName = "Plant",
            teamName = "A", state = AlarmTimeState.PLAYING)
        // Taken before the call, so it bounds the clock reading the interactor makes.
        val before = System.currentTimeMillis()
        runBlocking { SnoozeAlarmInteractor(dao, AppLogger(), preferences).execute(ringing) }
        // Exactly one row that is not playing means the snoozed alarm was stored and left the
        // PLAYING state.
        val snoozed = runBlocking { dao.getAllNotPlaying() }.single()
        // After one snooze the count is 1, and originalTimeMs keeps the first due time.
        assertEquals(listOf(AlarmTimeState.SNOOZED, 1, 1_000_000L), listOf(snoozed.state, snoozed.snoozedCount, snoozed.originalTimeMs))
        // The new due time is now plus five minutes, with up to one second allowed for the call
        // and the rounding to an odd millisecond.
        assertTrue(snoozed.alarmTimeMs - before - 5 * 60_000L in 0..1000)
        // The stored time is odd whichever millisecond the clock read.
        assertEquals(1L, snoozed.alarmTimeMs % 2)
        // Past the allowed attempts, snooze leaves the alarm as it is.
        val worn = snoozed.copy(snoozedCount = preferences.snoozeAttemptCount + 1)
        // The worn alarm is stored first, so the check compares against an existing row.
        runBlocking { dao.insertOrUpdate(worn); SnoozeAlarmInteractor(dao, AppLogger(), preferences).execute(worn) }
        // AlarmTime equality covers every field, so any change made by the interactor would fail
        // this.
        assertEquals(worn, runBlocking { dao.getAllNotPlaying() }.single())
    }
}

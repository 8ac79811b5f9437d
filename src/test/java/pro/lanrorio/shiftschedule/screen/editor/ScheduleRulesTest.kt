/*
 * Checks rules that sit below the screens: when repeating pay days fall, and how a picked date
 * maps back to a day. It also covers how new teams are named, how a template's teams are staggered
 * and how shift durations treat breaks. Dates are written as ISO strings and turned into Julian
 * day numbers, the form the scheduler and date helpers use.
 */
package pro.lanrorio.shiftschedule.screen.editor

import android.app.Application
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.test.core.app.ApplicationProvider
import app.payday.selectedDateToInt
import app.common2.DateUtils2
import app.payments.PaymentDayScheduler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Daily
import pro.lanrorio.shiftschedule.data.Monthly
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.PaymentDayMode
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory_Factory
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory_Factory
import pro.lanrorio.shiftschedule.data.factory.TeamNameGenerator
import pro.lanrorio.shiftschedule.data.schedule.Team
import java.time.LocalDate
import java.util.Locale
import java.util.TimeZone

/** The rules under schedules, shifts and pay days: pay day repetition, team starts, duration and break. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleRulesTest {

    /**
     * Parses an ISO date such as 2025-01-31 and converts it to a Julian day number.
     */
    private fun julian(date: String) = DateUtils2.localDateToJulian(LocalDate.parse(date))

    /** The dates on which a pay day from [start] falls between [from] and [to]. */
    private fun paydays(start: String, mode: PaymentDayMode, from: String, to: String, end: String? = null) = runBlocking {
        // The scheduler returns a map keyed by Julian day; its keys are sorted and turned back
        // into ISO strings, so results compare as plain lists.
        PaymentDayScheduler().execute(PaymentDayScheduler.PaymentParams(julian(from), julian(to),
            listOf(PaymentDay(start = julian(start), end = end?.let { julian(it) }, mode = mode))))
    }.keys.sorted().map { DateUtils2.julianToLocalDate(it).toString() }

    /**
     * Monthly from January 31, the range March 15 to June 15 holds March 31, April 30 and May 31,
     * and June 30 is past the range. Every second month gives January, March and May, with January
     * before the range. An end of April 15 stops before April 30. Seven days from January 1 gives
     * 1, 8, 15, 22 and 29, then February 5. January 22 is the first on or after the 20th, and
     * February 12 is past the 6th.
     */
    @Test
    fun paydaysRepeatFromTheirStartKeepingTheirDayOfMonthUntilTheirEnd() {
        // From the 31st: the short month's last day, then the 31st again, from the range's start on.
        assertEquals(listOf("2025-03-31", "2025-04-30", "2025-05-31"), paydays("2025-01-31", Monthly(1), "2025-03-15", "2025-06-15"))
        // Every second month, counted from the start's month.
        assertEquals(listOf("2025-03-31", "2025-05-31"), paydays("2025-01-31", Monthly(2), "2025-02-01", "2025-06-15"))
        // The pay day's own end stops it.
        assertEquals(listOf("2025-03-31"), paydays("2025-01-31", Monthly(1), "2025-03-15", "2025-06-15", end = "2025-04-15"))
        // Every seven days from a start before the range: the first in it is on the step.
        assertEquals(listOf("2025-01-22", "2025-01-29", "2025-02-05"), paydays("2025-01-01", Daily(7), "2025-01-20", "2025-02-06"))
    }

    @Test
    @OptIn(ExperimentalMaterial3Api::class)
    fun aPayDayPickedWestOfUtcIsKeptOnThePickedDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val day = julian("2025-03-14")
            // With the default zone west of UTC, turning the picker's selection back into a day
            // must not move it to the day before.
            assertEquals(day, DatePickerState(Locale.US, DateUtils2.julianToEpochMillis(day)).selectedDateToInt())
        } finally {
            // Restores the default zone even when the assertion fails, so later tests see the
            // original.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aNewTeamTakesTheNumberAfterTheFirstTeamsEvenWhenThatNameIsANumberOnly() {
        // The number follows the first team's name: Night 2 gives Night 3 and 1 gives 2, and the
        // Team prefix is not used.
        assertEquals("Night 3", TeamNameGenerator("Team").createName(listOf(Team("Night 2"))))
        assertEquals("2", TeamNameGenerator("Team").createName(listOf(Team("1"))))
    }

    @Test
    fun aTemplatesTeamsStartAShareOfThePatternApartSoEachDayHasADayEveningAndNightTeam() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val shifts = ShiftFactory_Factory.newInstance("Day", "Evening", "Off", "Training", "Night", "Sick", "Vacation", "24") { it }
        val schedule = ScheduleFactory_Factory.newInstance("Team", "Mine", shifts, app).schedules
            .single { it.name == app.getString(R.string.template_three_shifts_four_teams) }
        val start = schedule.teams.first().startDate
        // The four teams start 0, 4, 8 and 12 days after the first team's start.
        assertEquals(listOf(0, 4, 8, 12), schedule.teams.map { it.startDate - start })
        // Over one whole pattern from the first start, every day has Day, Evening and Night among
        // the teams' shifts.
        for (day in start until start + schedule.pattern.size) {
            assertTrue(schedule.teams.map { schedule.getShift(it.name, day)!!.name }.containsAll(listOf("Day", "Evening", "Night")))
        }
    }

    @Test
    fun aShiftsDurationLeavesOutABreakWithinItAndCountsOnTheDayItIsCountedOn() {
        // 22:00 to 06:00 crosses midnight, which is 480 minutes. The break from 02:00 to 02:30
        // lies inside it, giving 480 − 30 = 450, while a break from 12:00 to 13:00 lies outside
        // and leaves 480. SIMPLE_DURATION takes 08:00 to 08:00 as 1440 minutes.
        val withBreak = DurationType.SIMPLE_WITH_BREAK_DURATION
        val night = DurationData(beginTime = 22 * 60, endTime = 6 * 60, breakBeginTime = 2 * 60, breakEndTime = 2 * 60 + 30)
        assertEquals(450, withBreak.calcDuration(night, true))
        // A break outside the shift is not taken off.
        assertEquals(480, withBreak.calcDuration(night.copy(breakBeginTime = 12 * 60, breakEndTime = 13 * 60), true))
        // Counted as tomorrow: nothing on its own day, all of it on the next.
        val tomorrow = night.copy(calculateAsTomorrow = true)
        // With calculateAsTomorrow set, the call with true gives 0 and the call with false gives
        // all 450 minutes.
        assertEquals(listOf(0, 450), listOf(withBreak.calcDuration(tomorrow, true), withBreak.calcDuration(tomorrow, false)))
        // The same begin and end: a whole day.
        assertEquals(24 * 60, DurationType.SIMPLE_DURATION.calcDuration(DurationData(beginTime = 8 * 60, endTime = 8 * 60), true))
    }
}

/*
 * Checks three calendar rules under Robolectric. Julian day numbers from DateUtils2 must rise by
 * exactly one per calendar day and convert both ways. A Schedule must repeat a team's shift
 * pattern both ways from the team's start date, with a day's own shift overriding the pattern.
 * DateSelectionViewModel must turn taps into lists of selected days according to the selection
 * mode. Each test builds its own objects, so the tests share no state and can run in any order.
 */
package calendar2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.common2.DateUtils2
import app.di2.AppModule
import app.schedule.selection.DateSelectionViewModel
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import java.time.LocalDate

/** The rules the calendar's jobs rest on: Julian days, pattern repetition and selection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarRulesTest {

    @Test
    fun julianDaysCountOnePerDayAcrossMonthsAndLeapYears() {
        // Pins one fixed point; without it the loop below would only prove that the three
        // conversions agree with each other, not that they give the expected numbers.
        assertEquals(2451545, DateUtils2.localDateToJulian(LocalDate.of(2000, 1, 1)))
        var date = LocalDate.of(1999, 12, 1)
        var julian = DateUtils2.localDateToJulian(date)
        // Walks one day at a time through every month end and leap day until the end of 2100, so
        // it crosses both 2000, a leap year, and 2100, which is not one.
        while (date.year < 2101) {
            assertEquals(date, DateUtils2.julianToLocalDate(julian))
            // ymdToJulian takes a zero-based month, hence monthValue - 1: 2000-01-01 is passed as
            // (2000, 0, 1).
            assertEquals(julian, DateUtils2.ymdToJulian(date.year, date.monthValue - 1, date.dayOfMonth))
            date = date.plusDays(1)
            julian++
        }
    }

    @Test
    fun aTeamsPatternRepeatsBothWaysFromItsStartDateAndItsOwnShiftsWin() {
        val start = 2461000
        val schedule = Schedule(id = "s", pattern = "ABCD".map { Shift(shortName = it.toString()) },
            teams = listOf(Team("T", startDate = start)))
        // Joins the short names of team T's shifts over the range; the !! makes a day with no
        // shift fail the test.
        fun letters(days: IntRange, of: Schedule = schedule) = days.joinToString("") { of.getShift("T", it)!!.shortName }
        assertEquals("ABCDABCDA", letters(start..start + 8))
        // The eight days before the start must read ABCD twice, so start - 8 falls on pattern
        // index 0 and negative offsets wrap like positive ones.
        assertEquals("ABCDABCD", letters(start - 8 until start))
        // The override is read through the returned Schedule, which is passed to letters as of.
        val own = schedule.setTeamShift("T", start + 1, Shift(shortName = "N"))
        assertEquals("ANCD", letters(start..start + 3, own))
        // Removing the day's own shift brings the pattern's B back on start + 1.
        assertEquals("ABCD", letters(start..start + 3, own.removeTeamShift("T", start + 1)))
    }

    @Test
    fun rangeSelectionGrowsToTheTappedDayAndCollapsesInsideWhileSpreadToggles() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val selection = DateSelectionViewModel(AppPreferences(app, AlarmPreferences(app, AppModule().getAlarmPrefsName(), AppLogger())))
        selection.selectDate(10)
        // In RANGE mode a tap past the single selected day fills every day between, so 10 then 14
        // gives 10..14.
        selection.onDateClicked(14, SelectionMode.RANGE)
        assertEquals((10..14).toList(), selection.selectedDatesState.value)
        // A tap inside an existing range collapses the selection to the tapped day.
        selection.onDateClicked(12, SelectionMode.RANGE)
        assertEquals(listOf(12), selection.selectedDatesState.value)
        selection.onDateClicked(15, SelectionMode.SPREAD)
        // SPREAD taps toggle single days: 15 joins the 12 left from before, and a second tap on 12
        // removes it, leaving only 15.
        selection.onDateClicked(12, SelectionMode.SPREAD)
        assertEquals(listOf(15), selection.selectedDatesState.value)
        selection.onDateClicked(18, SelectionMode.SPREAD)
        // Switching to RANGE fills the gap between the spread days 15 and 18.
        selection.changeSelectionMode(SelectionMode.RANGE)
        assertEquals((15..18).toList(), selection.selectedDatesState.value)
    }
}

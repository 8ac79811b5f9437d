/*
 * Places each of the app's widget kinds through WidgetHost and compares what its cells show with
 * shift short names read from the stored schedule for the same days. Building the test class
 * stores a copy of the driver's template, so every test works on that one schedule. configured
 * binds and sets up a widget, selecting the short-name indication where the setup has a first
 * spinner. shifts gives the expected names. assertShowsMonth checks a six-week month grid. Taps
 * are checked by the class name of the activity they start.
 */
package pro.lanrorio.shiftschedule.widgets

import android.app.Activity
import android.widget.Spinner
import app.common2.DateUtils2
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.compareprefs.DataStoreComparePrefsRepository
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetProvider
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetSetupActivity
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetProvider
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetSetupActivity
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetSetupActivity
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetSetupActivity
import pro.lanrorio.shiftschedule.widgets.week.two.TwoWeeksWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.two.TwoWeeksWidgetSetupActivity
import app.common2.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.common.ext.weekDayStringRes
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Calendar

/**
 * Each widget placed on the home screen, set up through its setup screen over a schedule made from the
 * app's "week on, week off" template, drawn by its provider's service; its cells show the short names of
 * the schedule's shifts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHost.QueuedWork::class])
class WidgetsTest {
    @get:Rule
    val screen = MainScreenDriver()
    private val host = WidgetHost(screen)
    /**
     * A day number, so today + 7 is a week later and an IntRange of days maps straight onto stored
     * shifts.
     */
    private val today = DateUtils2.todayJulian()
    /**
     * The first of the current month, the anchor for the month-widget checks.
     */
    private val thisMonth = DateUtils2.julianToLocalDate(today).withDayOfMonth(1)

    init {
        // Runs while the test class is built, so the schedule is stored before any setup screen
        // lists schedules.
        runBlocking { screen.schedules.addOrUpdateSchedule(screen.template.copy(id = "")) }
    }

    /** A widget of the provider placed and set up, to show the shifts' short names where its setup asks. */
    private fun configured(provider: Class<*>, setup: Class<out Activity>, choose: Activity.() -> Unit = {
        findViewById<Spinner>(R.id.first_spinner)?.setSelection(IndicationMode.SHORT_SHIFT_NAME.ordinal)
    }) = host.place(provider).also { host.setUp(setup, it, choose) }

    /**
     * Maps the days in order so the list lines up with the widget's cells; !! fails the test if a
     * day has no shift.
     */
    private fun shifts(team: String, days: IntRange) = days.map { screen.stored().getShift(team, it)!!.shortName }

    @Test
    fun aConfiguredWeekWidgetShowsTheShiftsOfItsDays() {
        val id = configured(WeekWidgetProvider::class.java, WeekWidgetSetupActivity::class.java)
        // until leaves out the end, so this covers seven days starting today.
        assertEquals(shifts(screen.team, today until today + 7), host.shown(id, R.id.cell_indicator))
        // The widget body starts the launcher activity, and its setup button reopens the setup
        // screen.
        assertEquals(SingInActivity::class.java.name, host.tap(id, R.id.root))
        assertEquals(WeekWidgetSetupActivity::class.java.name, host.tap(id, R.id.setup_button))
    }

    @Test
    fun placedWeekWidgetsRefreshAfterTheScheduleChanges() {
        // Both widgets are placed before the main screen opens, so its refresh covers both.
        val week = configured(WeekWidgetProvider::class.java, WeekWidgetSetupActivity::class.java)
        val twoWeeks = configured(TwoWeeksWidgetProvider::class.java, TwoWeeksWidgetSetupActivity::class.java)
        assertEquals(shifts(screen.team, today until today + 14), host.shown(twoWeeks, R.id.cell_indicator))
        // The main screen refreshes the widgets once its schedules have settled; after that refresh, today is set to a
        // night on its calendar, and the widgets follow with no update sent here.
        screen.open()
        // The main screen's refresh shows up as queued work. It is run before the edit so that
        // later widget contents come from the edit, not from that first refresh.
        screen.waitFor { WidgetHost.QueuedWork.items.isNotEmpty() }
        host.runQueuedWork()
        screen.longPress(screen.cell(today))
        screen.tap(screen.button("N", "Night"))
        // Waits until storage has the night on today, then takes the two weeks as stored after the
        // change.
        val changed = screen.waitFor { shifts(screen.team, today until today + 14).takeIf { it.first() == "N" } }
        // The services draw on their own threads, so await retries; takeIf turns a stale or
        // half-drawn row into null.
        assertEquals(changed.take(7), host.await { host.texts(week, R.id.cell_indicator).takeIf { it == changed.take(7) } })
        assertEquals(changed, host.await { host.texts(twoWeeks, R.id.cell_indicator).takeIf { it == changed } })
    }

    @Test
    fun theTwoWeeksWidgetShowsTwoWeeksFromToday() {
        val id = configured(TwoWeeksWidgetProvider::class.java, TwoWeeksWidgetSetupActivity::class.java)
        assertEquals(shifts(screen.team, today until today + 14), host.shown(id, R.id.cell_indicator))
        assertEquals(SingInActivity::class.java.name, host.tap(id, R.id.root))
        assertEquals(TwoWeeksWidgetSetupActivity::class.java.name, host.tap(id, R.id.setup_button))
    }

    @Test
    fun theCompareWidgetShowsAWeekOfEachComparedTeam() {
        val teams = screen.template.teams.map { it.name }
        // Every template team is put on the compare list before the widget's setup runs, so the
        // setup finds them all.
        runBlocking {
            DataStoreComparePrefsRepository(CoroutineScope(Dispatchers.IO), ObjectMapper().registerModule(KotlinModule.Builder().build()),
                screen.app, AppDispatchers())
                .updateAllowedScheduleTeams { teams.map { "s1" to it } }
        }
        val id = configured(MivoLioWidgetProvider::class.java, MivoLioWidgetSetupActivity::class.java)
        // Expected team after team, seven days each, so the widget has to lay teams out one after
        // another in template order.
        assertEquals(teams.flatMap { shifts(it, today until today + 7) }, host.shown(id, R.id.cell_indicator))
        assertEquals(SingInActivity::class.java.name, host.tap(id, R.id.launch_app_button))
    }

    /**
     * Checks that a month widget shows the month that begins on [first]: six weeks of days that follow each other,
     * the 1st in the first row, and the shifts of those days; gives the first day shown.
     */
    private fun assertShowsMonth(id: Int, first: LocalDate): LocalDate {
        // Works back from where "1" sits in the cells: if the 1st is at index 3, the grid starts
        // three days before first and runs 42 days, six rows of seven.
        fun grid(dates: List<String>) = first.minusDays(dates.indexOf("1").toLong()).let { start -> (0L until 42L).map { start.plusDays(it) } }
        // Passes only when the 1st is in the first row (index 0 to 6) and every cell matches
        // consecutive dates; a grid still being drawn gives null and await tries again.
        val days = host.await { host.texts(id, R.id.cell_date).takeIf { it.indexOf("1") in 0..6 && it == grid(it).map { "${it.dayOfMonth}" } } }
        val start = grid(days).first()
        val julian = DateUtils2.localDateToJulian(start)
        // The indicators are read in the same 42-day order as the dates.
        assertEquals(shifts(screen.team, julian until julian + 42), host.texts(id, R.id.cell_indicator))
        return start
    }

    @Test
    fun theMonthWidgetShowsTheMonthsShifts() {
        // Its setup has no indication choice: the grid shows short names.
        val id = configured(CalendarWidgetProvider::class.java, CalendarWidgetSetupActivity::class.java)
        assertShowsMonth(id, thisMonth)
        assertEquals(SingInActivity::class.java.name, host.tap(id, R.id.launch_target))
    }

    @Test
    fun theProMonthWidgetShowsTheMonthsShiftsAndMovesBetweenMonths() {
        val id = configured(ProCalendarWidgetProvider::class.java, ProCalendarWidgetSetupActivity::class.java)
        // Right after setup the widget starts on the current month.
        assertShowsMonth(id, thisMonth)
        // Its footer names the team and today's shift.
        assertEquals(listOf(screen.team, screen.stored().getShift(screen.team, today)!!.name),
            host.texts(id, R.id.header_team_name) + host.texts(id, R.id.header_shift_name))
        assertEquals(SingInActivity::class.java.name, host.tap(id, R.id.container))
        // tap runs the queued redraw, and assertShowsMonth then waits for the new grid.
        host.tap(id, R.id.next_button)
        assertShowsMonth(id, thisMonth.plusMonths(1))
        // The month name goes back to this month; then one before it.
        host.tap(id, R.id.header_root)
        assertShowsMonth(id, thisMonth)
        host.tap(id, R.id.prev_button)
        assertShowsMonth(id, thisMonth.minusMonths(1))
    }

    @Test
    fun monthWidgetsStartTheirWeeksOnTheAppsFirstDayOfTheWeek() {
        // commit writes synchronously, so the value is stored before the first widget is set up.
        screen.app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
            .putString("startWeekFrom", "${Calendar.MONDAY}").commit()
        // The label expected over the first column.
        val monday = screen.app.getString(Calendar.MONDAY.weekDayStringRes())
        for ((provider, setup) in listOf(CalendarWidgetProvider::class.java to CalendarWidgetSetupActivity::class.java,
                ProCalendarWidgetProvider::class.java to ProCalendarWidgetSetupActivity::class.java)) {
            val id = configured(provider, setup)
            // Both month widgets must start their grid on a Monday and head the first column with
            // Monday's name.
            assertEquals(DayOfWeek.MONDAY, assertShowsMonth(id, thisMonth).dayOfWeek)
            assertEquals(listOf(monday), host.texts(id, R.id.day_of_week_1))
        }
    }
}

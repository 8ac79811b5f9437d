/*
 * Robolectric tests of the compare screen. Teams of the driver's template schedule are added
 * through the + button's dialog. Each shown week row's title, plus every day's Julian day and
 * colour, are read back and matched against the template's shifts. One test removes a row with its
 * delete button. The other sets the week-start preference and picks a date, then checks that the
 * week and the day-name header begin on that day.
 */
package app.compare

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.calendar.view.CalendarCellView
import app.common.ext.weekDayStringRes
import app.common2.DateUtils2
import app.mivolio.TeamWeekFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.custom.views.teamweek.TeamWeekView
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CompareTest {

    @get:Rule
    val screen = MainScreenDriver()

    /**
     * Collects views of the type depth-first, parent before children; a matching group is returned
     * alone, without searching inside it.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The compare screen from the drawer, with the chosen teams of the driver's schedule added through its + button. */
    private fun compare(vararg teams: Int): CompareScheduleFragment {
        screen.drawer(R.id.menuCompare)
        val compare = screen.waitFor { screen.main.supportFragmentManager.fragments.firstOrNull { it is CompareScheduleFragment } as CompareScheduleFragment? }
        // added counts the teams already added, so after each add exactly added + 1 rows must
        // show.
        for ((added, team) in teams.withIndex()) {
            compare.binding.fab.performClick()
            // The team list fills once the schedules have loaded.
            val teamList = screen.waitFor {
                (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }
                    ?.let { all(it.window!!.decorView, Spinner::class.java).getOrNull(1) }?.takeIf { it.count > team }
            }
            // Selects the team's position in the dialog's second spinner; the wait above made sure
            // that position exists.
            teamList.setSelection(team)
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            // Waits for the new row before the next fab click, so two adds never overlap.
            screen.waitFor { rows(compare).size == added + 1 }
        }
        return compare
    }

    /** The shown week's rows: title, then each day's Julian day and shift colour. */
    private fun rows(compare: CompareScheduleFragment) = compare.childFragmentManager.fragments
        .filterIsInstance<TeamWeekFragment>().single { it.isResumed }.requireView()
        .let { all(it, TeamWeekView::class.java) }
        .map { row -> all(row, TextView::class.java).first().text.toString() to all(row, CalendarCellView::class.java).map { it.getCellData()!!.run { cellJulianDay to color } } }

    /**
     * The expected row: the title "schedule name, team name", then, for each of the seven days
     * from firstDay, its Julian day and the template shift's colour.
     */
    private fun expected(team: Int, firstDay: Int) =
        "${screen.template.name}, ${screen.template.teams[team].name}" to (firstDay until firstDay + 7).map { it to screen.template.getShift(screen.template.teams[team].name, it)!!.color }

    @Test
    fun compareShowsTheWeeksOfTheChosenTeamsDayByDayAndARemovedTeamGoes() {
        screen.open()
        val compare = compare(0, 1)
        val today = DateUtils2.todayJulian()
        // Days back to the week start. For example, Tuesday (3) with Sunday (1) first gives
        // (3-1+7)%7 = 2.
        val weekStart = today - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().firstDayOfWeek + 7) % 7
        // Rows appear in the order the teams were added, both showing the week that holds today.
        assertEquals(listOf(expected(0, weekStart), expected(1, weekStart)), rows(compare))

        // The first row is team 0's.
        all(compare.requireView(), TeamWeekView::class.java).first().findViewById<View>(R.id.delete_row_button)!!.performClick()
        screen.waitFor { assertEquals(listOf(expected(1, weekStart)), rows(compare)) }
    }

    @Test
    fun aChosenDatesWeekStartsOnTheWeekStartTheUserSetUnderTheDayNames() {
        // The value "2" equals Calendar.MONDAY, as the header check below expects. commit writes
        // synchronously, so the value is in place before the screen opens.
        screen.app.getSharedPreferences("AppPreferences", 0).edit().putString("startWeekFrom", "2").commit()
        screen.open()
        val compare = compare(0)
        // Opens the date picker through the toolbar's select-date item.
        screen.main.findViewById<Toolbar>(R.id.activityMainToolbar)!!.menu.performIdentifierAction(R.id.menu_select_date, 0)
        val dialog = screen.waitFor { screen.main.supportFragmentManager.findFragmentByTag("Select Date") as DatePickerDialog? }
        // Month 2 is counted from zero.
        dialog.onDayOfMonthSelected(2024, 2, 13)
        dialog.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)!!.performClick()
        // Wednesday 13 March 2024: the week from Monday the 11th, under a row of day names from Monday.
        screen.waitFor { assertEquals(listOf(expected(0, DateUtils2.ymdToJulian(2024, 2, 11))), rows(compare)) }
        // The first day-name label must be Monday's.
        assertEquals(screen.app.getString(Calendar.MONDAY.weekDayStringRes()),
            all(compare.binding.daysOfWeekView, TextView::class.java).first().text.toString())
    }
}

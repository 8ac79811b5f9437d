/*
 * Runs the statistic screen under Robolectric from a schedule with one fixed-hours shift and one
 * hand-entered shift. The test opens that schedule through MainScreenDriver, picks the statistic
 * entry in the drawer and sets both range fields through the date picker dialog. It then flattens
 * every non-empty text in the result list, depth first, and compares the whole sequence at once.
 * Labels, shift counts, hour sums and earnings therefore have to appear in exactly this order.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common2.DateUtils2
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.factory.schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class StatisticTest {
    @get:Rule
    val screen = MainScreenDriver()

    /**
     * Walks depth first in child order, so the list follows the recycler view's layout from top to
     * bottom. Empty labels are dropped so that blank placeholders do not shift the expected
     * positions.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps a date field, picks the day in the date picker and confirms it. */
    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        // The dialog shows up after the click rather than during it, so the fragment is polled by
        // its tag until waitFor gets a non-null value.
        val dialog = screen.waitFor { screen.main.supportFragmentManager.findFragmentByTag("Select Date") as DatePickerDialog? }
        dialog.onDayOfMonthSelected(year, month, day)
        dialog.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)!!.performClick()
        // Waiting for the tag to disappear makes sure the day was delivered and the dialog
        // dismissed before the next field is tapped. Without it, the second pickDate could find
        // the first dialog still attached.
        screen.waitFor { screen.main.supportFragmentManager.findFragmentByTag("Select Date") == null }
    }

    @Test
    fun statisticShowsTheShiftCountsHoursAndEarningsOfEachTeamInTheChosenRange() {
        // 08:00-16:00 at 10 an hour, then hours entered by hand: 1 day hour at 10, 2 evening at 12, 5 night at 15.
        val day = Shift("Day", "D", color = 1, duration = Duration(DurationType.SIMPLE_DURATION, DurationData(480, 960, rate = 10.0)))
        val mixed = Shift("Mixed", "M", color = 2, duration = Duration(DurationType.MANUAL_DURATION,
            DurationData(dayTime = 60, eveningTime = 120, nightTime = 300, dayRate = 10.0, eveningRate = 12.0, nightRate = 15.0)))
        val pay = schedule {
            name = "Pay"
            pattern(listOf(day, mixed))
            // The team starts on the same day as the chosen range, so the range opens on the Day
            // shift and the two-shift pattern alternates from there.
            teams(Team("A", "A", DateUtils2.ymdToJulian(2024, 2, 1)))
        }
        screen.open(pay)
        screen.drawer(R.id.menuStatistic)
        val view = screen.waitFor { screen.main.supportFragmentManager.fragments.firstOrNull { it is StatisticFragment } }.requireView()
        // Both ends of the range count, which gives ten days: Day and Mixed alternate and each
        // comes up five times.
        pickDate(view.findViewById<View>(R.id.begin_date)!!, 2024, 2, 1)
        pickDate(view.findViewById<View>(R.id.end_date)!!, 2024, 2, 10)

        // 1-10 March: five of each shift; 5 x 1 day, 5 x 5 night, 5 x 2 evening hours, 5 x 8 + 5 x 8 in all;
        // earned 5 x 80 + 5 x (10 + 24 + 75).
        val app = screen.app
        // waitFor retries until the list has been filled. The total hours are 5 x 8 for Day (480
        // to 960 minutes) plus 5 x (1 + 2 + 5) for Mixed, which is 40 + 40 = 80:00. The earnings
        // are 5 x 8 x 10 = 400 plus 5 x 109 = 545, which is 945.00.
        screen.waitFor { assertEquals(listOf("Pay", "A",
            app.getString(R.string.shift_label), "D", "M", app.getString(R.string.total), "5", "5", "10",
            app.getString(R.string.hour_label), app.getString(R.string.statistic_day_hours), app.getString(R.string.statistic_night_hours),
            app.getString(R.string.statistic_evening_hours), app.getString(R.string.statistic_hours_total), "05:00", "25:00", "10:00", "80:00",
            app.getString(R.string.tariff_header), "945.00"), texts(view.findViewById<View>(R.id.recycler_view)!!)) }
    }
}

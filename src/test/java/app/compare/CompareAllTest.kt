/*
 * Drives the compare-all screen, opened from the main screen's drawer. It checks that the current
 * week's shift short names of both template teams show, and that unchecking the first team leaves
 * only the second's. It then picks a date far before the pager's first day in day-by-day mode and
 * checks that the first day is shown. Expected texts come from the driver's template schedule.
 */
package app.compare

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common2.DateUtils2
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import compare.CompareAllSchedulesFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.utils.formatDate
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import java.time.LocalDate
import java.util.Calendar

/** The compare-all screen, which the drawer's "All schedules" opens. */
@RunWith(RobolectricTestRunner::class)
class CompareAllTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun aTeamUncheckedBehindTheWeekLeavesItsRowsAndTheCheckedOnesStay() {
        screen.open()
        screen.drawer(R.id.menuAllSchedules)
        // The first start's onboarding, in the same toolbar-less host, is passed over.
        val all = screen.launch<SecondaryNoToolbarActivity>(screen.waitFor {
            generateSequence { shadowOf(screen.main).nextStartedActivity }
                .firstOrNull { it.getStringExtra("fragment_class") == CompareAllSchedulesFragment::class.java.name }
        })
        // Days back to the week start. For example, Thursday (5) with Monday (2) first gives
        // (5-2+7)%7 = 3, and Sunday (1) with Monday first gives 6. The +7 keeps the value from
        // going negative.
        val weekStart = DateUtils2.todayJulian() - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().firstDayOfWeek + 7) % 7
        // The short names of a team's shifts for the seven days, read from the template.
        fun row(team: Int) = (weekStart until weekStart + 7).map { screen.template.getShift(screen.template.teams[team].name, it)!!.shortName }
        // Screen texts that equal any of those short names, in screen order; every other text is
        // dropped.
        fun rows() = screen.allTexts(all).filter { it in row(0) + row(1) }
        // Team 0's week is expected before team 1's.
        screen.waitFor { assertEquals(row(0) + row(1), rows()) }

        // The first toggleable node is taken as the first team's checkbox.
        screen.tap(screen.waitFor { screen.nodes(all).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } })
        screen.waitFor { assertEquals(row(1), rows()) }

        // Day by day, a date picked from before the first day the pager holds (500 days back) shows that day.
        screen.tap(screen.described(screen.app.getString(R.string.toggle_compare_mode)))
        screen.tap(screen.described(screen.app.getString(R.string.first)))
        val picker = screen.waitFor { all.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<DatePickerDialog>().singleOrNull() }
        val longAgo = LocalDate.now().minusYears(2)
        // The listener takes months counted from zero.
        picker.onDateSetListener.onDateSet(picker, longAgo.year, longAgo.monthValue - 1, longAgo.dayOfMonth)
        // Two years back lies before the earliest day the pager holds, so the screen shows that
        // day, today minus 500.
        screen.waitFor { formatDate(DateUtils2.todayJulian() - 500) in screen.allTexts(all) }
    }
}

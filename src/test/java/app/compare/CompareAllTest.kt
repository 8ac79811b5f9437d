package app.compare

import android.content.Intent
import app.common2.DateUtils2
import compare.CompareAllSchedulesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import java.util.Calendar

/** The compare-all screen, which no route opens yet, in the app's plain fragment host. */
@RunWith(RobolectricTestRunner::class)
class CompareAllTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun aTeamUncheckedBehindTheWeekLeavesItsRowsAndTheCheckedOnesStay() {
        runBlocking { screen.schedules.addOrUpdateSchedule(screen.template.copy(id = "")) }
        screen.launch<SecondaryNoToolbarActivity>(Intent(screen.app, SecondaryNoToolbarActivity::class.java)
            .putExtra("fragment_class", CompareAllSchedulesFragment::class.java.name))
        val weekStart = DateUtils2.todayJulian() - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().firstDayOfWeek + 7) % 7
        fun row(team: Int) = (weekStart until weekStart + 7).map { screen.template.getShift(screen.template.teams[team].name, it)!!.shortName }
        fun rows() = screen.allTexts().filter { it in row(0) + row(1) }
        screen.waitFor { assertEquals(row(0) + row(1), rows()) }

        screen.tap(screen.checkbox())
        screen.waitFor { assertEquals(row(1), rows()) }
    }
}

package app.compare

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.common2.DateUtils2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.compareprefs.compareDataStore
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import java.util.Calendar

/** The compare-all screen, which the drawer's "All schedules" opens. */
@RunWith(RobolectricTestRunner::class)
class CompareAllTest {
    private val screen = MainScreenDriver()

    @After
    fun close() = screen.close()

    @Test
    fun aTeamUncheckedBehindTheWeekLeavesItsRowsAndTheCheckedOnesStay() {
        runBlocking<Unit> { screen.app.compareDataStore.edit { it.clear() } }
        screen.open()
        // The first start's onboarding, also a toolbar-less screen, is passed over.
        shadowOf(screen.main).clearNextStartedActivities()
        screen.drawer(R.id.menuAllSchedules)
        val all = screen.follow(SecondaryNoToolbarActivity::class.java)
        val weekStart = DateUtils2.todayJulian() - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().firstDayOfWeek + 7) % 7
        fun row(team: Int) = (weekStart until weekStart + 7).map { screen.template.getShift(screen.template.teams[team].name, it)!!.shortName }
        fun rows() = screen.allTexts(all).filter { it in row(0) + row(1) }
        screen.pumpUntil { rows().isNotEmpty() }
        assertEquals(row(0) + row(1), rows())

        screen.tap(screen.nodes(all).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
        assertEquals(row(1), rows())
    }
}

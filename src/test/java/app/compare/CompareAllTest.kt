package app.compare

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.startup.InitializationProvider
import app.common2.DateUtils2
import compare.CompareAllSchedulesFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.repository.compareprefs.compareDataStore
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import java.util.Calendar

/** The compare-all screen, which no route opens yet, in the app's plain fragment host. */
@RunWith(RobolectricTestRunner::class)
class CompareAllTest {
    private val screen = MainScreenDriver()

    @After
    fun close() = screen.close()

    @Test
    fun aTeamUncheckedBehindTheWeekLeavesItsRowsAndTheCheckedOnesStay() {
        runBlocking<Unit> {
            screen.app.compareDataStore.edit { it.clear() }
            screen.schedules.addOrUpdateSchedule(screen.template.copy(id = ""))
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(SecondaryNoToolbarActivity::class.java, Intent(screen.app, SecondaryNoToolbarActivity::class.java)
            .putExtra("fragment_class", CompareAllSchedulesFragment::class.java.name)).setup()
        screen.pump(20)
        val weekStart = DateUtils2.todayJulian() - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().firstDayOfWeek + 7) % 7
        fun row(team: Int) = (weekStart until weekStart + 7).map { screen.template.getShift(screen.template.teams[team].name, it)!!.shortName }
        fun rows() = screen.allTexts().filter { it in row(0) + row(1) }
        assertEquals(row(0) + row(1), rows())

        screen.tap(screen.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
        assertEquals(row(1), rows())
    }
}

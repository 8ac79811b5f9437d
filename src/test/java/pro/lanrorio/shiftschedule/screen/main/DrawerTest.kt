/*
 * Opens the main screen with no schedule and walks every entry of the navigation drawer's menu
 * through the main view model. It checks that the statistic entry shows its fragment and the login
 * entry starts the sign-in screen; any other entry need only run without throwing.
 */
package pro.lanrorio.shiftschedule.screen.main

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticFragment
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun everyDrawerEntryOpensItsScreen() {
        val main = screen.open(schedule = null).main
        val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
        val menu = main.findViewById<NavigationView>(R.id.nav_view)!!.menu
        for (i in 0 until menu.size()) {
            val id = menu.getItem(i).itemId
            // Cleared each round, so the login check reads only the activity this entry started,
            // not one left by an earlier entry or by the first start.
            shadowOf(main).clearNextStartedActivities()
            viewModel.onMenuItemSelected(id)
            when (id) {
                R.id.menuStatistic -> screen.waitFor { main.supportFragmentManager.fragments.any { it is StatisticFragment } }
                R.id.nav_login -> assertEquals(SingInActivity::class.java.name,
                    screen.waitFor { shadowOf(main).nextStartedActivity }.component!!.className)
                else -> screen.pump()
            }
        }
    }
}

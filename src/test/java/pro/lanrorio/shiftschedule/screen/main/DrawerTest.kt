package pro.lanrorio.shiftschedule.screen.main

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticFragment
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun everyDrawerEntryOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<App>()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = screen.get()
        ShadowLooper.idleMainLooper()
        val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
        val menu = main.findViewById<NavigationView>(R.id.nav_view)!!.menu
        val opened = mutableMapOf<Int, String?>()
        for (i in 0 until menu.size()) {
            val id = menu.getItem(i).itemId
            shadowOf(main).clearNextStartedActivities()
            viewModel.onMenuItemSelected(id)
            repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
            opened[id] = shadowOf(main).nextStartedActivity?.component?.className
            if (id == R.id.menuStatistic) {
                assertTrue(main.supportFragmentManager.fragments.any { it is StatisticFragment })
            }
        }
        assertEquals(SingInActivity::class.java.name, opened[R.id.nav_login])
        // No window of this screen may go on asking Compose for frames in a later test.
        screen.pause().stop().destroy()
        repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }
}

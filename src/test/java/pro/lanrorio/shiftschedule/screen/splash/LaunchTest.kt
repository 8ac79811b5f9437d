/*
 * Checks that a cold start through the launcher reaches the main screen. MainScreenDriver.launch
 * waits out the launcher's work and returns the main activity, which must be resumed and carry an
 * action bar and a drawer layout.
 */
package pro.lanrorio.shiftschedule.screen.splash

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun aFirstLaunchGoesFromTheLauncherToTheMainScreen() {
        // The launcher decides on background threads and waits out a one-second debounce.
        val main = screen.launch().main
        // RESUMED shows the main activity stayed in front instead of handing over or finishing.
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
        assertNotNull((main as AppCompatActivity).supportActionBar)
        assertNotNull(main.findViewById(R.id.drawer_layout))
    }
}

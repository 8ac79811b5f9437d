package pro.lanrorio.shiftschedule.screen.splash

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.screen.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun aFirstLaunchGoesFromTheLauncherToTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<App>()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launcher = Robolectric.buildActivity(
            SingInActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SingInActivity::class.java)
        ).setup().get()
        // The launcher decides on background threads and waits out a one-second debounce.
        var next: Intent? = null
        for (step in 1..200) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            next = shadowOf(launcher).nextStartedActivity ?: continue
            break
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        ShadowLooper.idleMainLooper()
        assertEquals(Lifecycle.State.RESUMED, main.get().lifecycle.currentState)
        assertNotNull((main.get() as AppCompatActivity).supportActionBar)
        assertNotNull(main.get().findViewById(R.id.drawer_layout))
        // No window is left asking Compose for frames in the next test.
        main.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }
}

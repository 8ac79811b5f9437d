package app.initializers

import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.system.VersionUpdateActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.fragments.AboutFragment

@RunWith(RobolectricTestRunner::class)
class MinimalAppVersionCheckerTest {

    /** The screen that the next resumed activity hands on to, with the given minimal version stored. */
    private fun nextScreenWithRequiredVersion(version: Long): Intent? {
        val app = ApplicationProvider.getApplicationContext<App>()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        FirebaseDatabase.getInstance().reference.child("versionRequired/android/version").setValue(version)
        val screen = Intent(app, SecondaryActivity::class.java).putExtra("fragment_class", AboutFragment::class.java.name)
        val activity = Robolectric.buildActivity(SecondaryActivity::class.java, screen).setup().get()
        ShadowLooper.idleMainLooper()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun anOldVersionOpensTheUpdateScreen() {
        assertEquals(VersionUpdateActivity::class.java.name, nextScreenWithRequiredVersion(99_999_999L)?.component?.className)
    }

    @Test
    fun theCurrentVersionStays() {
        assertNull(nextScreenWithRequiredVersion(12_604_000L))
    }
}

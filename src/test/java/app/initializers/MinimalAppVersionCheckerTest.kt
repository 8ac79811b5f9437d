package app.initializers

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.R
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
    fun anOldVersionShowsTheUpdateDialogWhoseOkOpensTheStore() {
        val next = nextScreenWithRequiredVersion(99_999_999L)!!
        assertEquals(VersionUpdateActivity::class.java.name, next.component?.className)
        val update = Robolectric.buildActivity(VersionUpdateActivity::class.java, next).setup().get()
        assertEquals(Lifecycle.State.RESUMED, update.lifecycle.currentState)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(update.getString(R.string.int_update_version_update_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
            .contains(update.getString(R.string.int_update_version_update_title)))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${update.packageName}", store.dataString)
        assertTrue(update.isFinishing)
    }

    @Test
    fun theCurrentVersionStays() {
        assertNull(nextScreenWithRequiredVersion(12_604_000L))
    }
}

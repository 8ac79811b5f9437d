/*
 * Checks the minimum-version gate: a required version written under the Android path of the
 * Firebase database decides whether opening a screen sends the user to VersionUpdateActivity.
 * resumedWithRequiredVersion stores the number first and only then launches a SecondaryActivity
 * showing AboutFragment, so the check sees the new value. Each test then reads what that launch
 * started.
 */
package app.initializers

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.system.VersionUpdateActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.fragments.AboutFragment

@RunWith(RobolectricTestRunner::class)
class MinimalAppVersionCheckerTest {
    @get:Rule
    val screen = MainScreenDriver()

    /** The next resumed activity, with the given minimal version stored. */
    private fun resumedWithRequiredVersion(version: Long): SecondaryActivity {
        FirebaseDatabase.getInstance().reference.child("versionRequired/android/version").setValue(version)
        // The fragment_class extra names the fragment that SecondaryActivity hosts.
        return screen.launch(Intent(screen.app, SecondaryActivity::class.java).putExtra("fragment_class", AboutFragment::class.java.name))
    }

    @Test
    fun anOldVersionShowsTheUpdateDialogWhoseOkOpensTheStore() {
        // 99_999_999 is above the installed version, so the launched screen forwards to
        // VersionUpdateActivity, which must reach RESUMED.
        val update = screen.follow(VersionUpdateActivity::class.java, resumedWithRequiredVersion(99_999_999L))
        assertEquals(Lifecycle.State.RESUMED, update.lifecycle.currentState)
        // Waits until the latest dialog is an AlertDialog that is showing.
        val dialog = screen.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(update.getString(R.string.int_update_version_update_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The title is checked with contains rather than equality, so extra text around the string
        // still passes.
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
            .contains(update.getString(R.string.int_update_version_update_title)))
        // OK must start an ACTION_VIEW intent for this package's store page and finish the update
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val store = screen.waitFor { shadowOf(update).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${update.packageName}", store.dataString)
        assertTrue(update.isFinishing)
    }

    @Test
    fun theCurrentVersionStays() {
        // A required version the installed build meets starts no activity, so the queue stays
        // empty.
        assertNull(shadowOf(resumedWithRequiredVersion(12_604_000L)).nextStartedActivity)
    }
}

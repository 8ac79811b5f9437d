/*
 * Checks what the storage options screen, opened from the drawer, shows to a signed-out anonymous
 * user, a signed-in user and a Pro user, and where its buttons lead. openStorageOptions clears the
 * started-activity queue after following into the screen, so the next started intent a test reads
 * comes from its own tap. The Pro case writes the plan under the billing path of the Firebase
 * database before the screen opens.
 */
package app.storage

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.LocalUserDataStore
import pro.lanrorio.shiftschedule.screen.main.MainActivity
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

@RunWith(RobolectricTestRunner::class)
class StorageOptionsTest {
    @get:Rule
    val screen = MainScreenDriver()

    /**
     * Formats a string resource with arguments, for texts that embed another text.
     */
    private fun text(id: Int, vararg args: Any) = screen.app.getString(id, *args)

    /** The drawer's "Storage options" entry and the screen it opens. */
    private fun openStorageOptions() {
        screen.open()
        screen.drawer(R.id.menuStorageOptions)
        screen.follow()
        shadowOf(screen.app).clearNextStartedActivities()
    }

    @Test
    fun aSignedOutUserSeesTheDataIsLocalAndIsOfferedSignIn() {
        FirebaseAuth.getInstance().signOut()
        // Marks local data as anonymous alongside the sign-out, so the screen shows the signed-out
        // state.
        runBlocking { LocalUserDataStore(screen.app).useAnonymous(true) }
        openStorageOptions()
        screen.node(text(R.string.sync_signed_out_title))
        // Button labels are matched in upper case, as the screen shows them.
        screen.tap(screen.button(text(R.string.sync_sign_in_button).uppercase()))
        val signIn = screen.waitFor { shadowOf(screen.app).nextStartedActivity }
        assertEquals(SingInActivity::class.java.name, signIn.component!!.className)
        // Only the presence of the EXT_LOGIN extra is checked, not its value.
        assertTrue(signIn.hasExtra("EXT_LOGIN"))
    }

    @Test
    fun aSignedInUserSeesTheSyncedStateAndIsOfferedPro() {
        FirebaseAuth.getInstance().signInLocalAccount()
        openStorageOptions()
        screen.node(text(R.string.sync_status_registered))
        // The last sync time must read as the just-now text filled into the last_sync_time format.
        screen.node(text(R.string.last_sync_time, text(R.string.just_now)))
        screen.tap(screen.button(text(R.string.get_pro).uppercase()))
        val main = screen.waitFor { shadowOf(screen.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Get Pro leads back to MainActivity with PATH set to get_pro.
        assertEquals("get_pro", main.getStringExtra("PATH"))
    }

    @Test
    fun aProUserSeesTheProStorage() {
        val uid = FirebaseAuth.getInstance().signInLocalAccount().uid
        // The billing server's record of the user's plan, which the app reads for a signed-in user.
        FirebaseDatabase.getInstance().reference.child("billing/plans/$uid/currentPlan").setValue("pro")
        openStorageOptions()
        screen.node(text(R.string.sync_pro_title))
    }
}

/*
 * Signs in a local account, opens the main screen with the template schedule, picks sign-out
 * through the main view model and confirms the dialog. It then waits until no user is signed in
 * and the repository holds no schedules.
 */
package pro.lanrorio.shiftschedule.screen.main

import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R

@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun signingOutFromTheDrawerSignsTheUserOutAndRemovesTheLocalSchedules() {
        FirebaseAuth.getInstance().signInLocalAccount()
        screen.open()
        ViewModelProvider(screen.main)[MainViewModel::class.java].onMenuItemSelected(R.id.nav_logout)
        // The latest dialog is cast softly, so a dialog of another type keeps the wait going until
        // the confirmation shows; its positive button confirms.
        screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getActionButton(WhichButton.POSITIVE).performClick()
        // Sign-out runs on background threads.
        screen.waitFor { FirebaseAuth.getInstance().currentUser == null }
        // getSchedules is a flow; first() takes its current list, and the wait repeats until that
        // list is empty.
        screen.waitFor { assertEquals(emptyList<Any>(), runBlocking { screen.schedules.getSchedules().first() }) }
    }
}

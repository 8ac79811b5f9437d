package pro.lanrorio.shiftschedule.screen.main

import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun signingOutFromTheDrawerSignsTheUserOutAndRemovesTheLocalSchedules() {
        val screen = MainScreenDriver()
        FirebaseAuth.getInstance().signInLocalAccount()
        screen.open()
        ViewModelProvider(screen.main)[MainViewModel::class.java].onMenuItemSelected(R.id.nav_logout)
        screen.pump(5)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Sign-out runs on background threads.
        screen.pump(100)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(emptyList<Any>(), runBlocking { screen.schedules.getSchedules().first() })
        screen.close()
    }
}

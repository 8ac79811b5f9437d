package app.initializers

import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class LoggerInitializerTest {
    private val screen = MainScreenDriver()

    /** The sign-in stand-in is one per process: the signed-in user is not left to the next test's app. */
    @After
    fun close() {
        screen.close()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun theErrorsTheAppReportsCarryTheSignedInUsersId() {
        val uid = FirebaseAuth.getInstance().signInLocalAccount().uid
        screen.open()
        // The user line that the app's logger writes beside an error it reports.
        fun reported(): String {
            screen.app.lazyDependency.get().logError(Throwable())
            return ShadowLog.getLogs().last { it.msg.startsWith("user: ") }.msg
        }
        screen.pumpUntil { reported() == "user: $uid" }
        assertEquals("user: $uid", reported())
    }
}

/*
 * Checks that, once a local account is signed in and the main screen is open, an error reported
 * through the app's logger is logged beside a "user: " line carrying that account's uid.
 */
package app.initializers

import com.google.firebase.auth.FirebaseAuth
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class LoggerInitializerTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun theErrorsTheAppReportsCarryTheSignedInUsersId() {
        val uid = FirebaseAuth.getInstance().signInLocalAccount().uid
        screen.open()
        // The user line that the app's logger writes beside an error it reports.
        screen.waitFor {
            // Each pass of the wait reports a new Throwable and reads the latest user line, so a
            // line logged before the uid was known does not end the wait.
            screen.app.lazyDependency.get().report(Throwable())
            ShadowLog.getLogs().last { it.msg.startsWith("user: ") }.msg == "user: $uid"
        }
    }
}

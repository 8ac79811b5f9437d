/*
 * Checks how StartModeInteractor picks a StartMode from the Firebase sign-in state and from the
 * saved state it is given. startMode() builds a new AuthManagerImpl and a new interactor on every
 * call, so each call sees whoever is signed in at that moment. The sign-out lambda throws, so any
 * path that signs out fails the test.
 */
package startup

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.common2.AppDispatchers
import app.provider.AuthUserFlowFactory
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.app.PlainTestApp
import pro.lanrorio.shiftschedule.data.LocalUserDataStore
import pro.lanrorio.shiftschedule.data.StartMode
import pro.lanrorio.shiftschedule.repository.auth.AuthManagerImpl

// A plain application hosts the test, so App's initializers don't run beside it.
@RunWith(RobolectricTestRunner::class)
@Config(application = PlainTestApp::class)
class StartModeInteractorTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The empty map default means no EXT_LOGIN entry, so only the sign-in state decides.
     */
    private fun startMode(state: Map<String, Any?> = emptyMap()): StartMode = runBlocking {
        val logger = AppLogger()
        val authManager = AuthManagerImpl(
            CoroutineScope(Dispatchers.Default),
            { error("no sign-out here") },
            { LocalUserDataStore(context) },
            { logger },
        )
        StartModeInteractor(AuthUserFlowFactory().createUserFlow { authManager }, AppDispatchers(), logger)
            .execute(StartModeInteractor.SavedStateHolder(SavedStateHandle(state)))
    }

    @Test
    fun firstStartSignsInSilentlyAReturningUserStartsAndTheLoginIntentAsksToLogIn() {
        // Nobody is signed in yet on this fresh app, which gives SignInSilently.
        assertEquals(StartMode.SignInSilently, startMode())

        val user = FirebaseAuth.getInstance().signInLocalAccount()
        val returning = startMode()
        assertTrue(returning is StartMode.PlainStart)
        // The uid in PlainStart's text shows the mode carries the signed-in user.
        assertTrue(returning.toString().contains(user.uid))

        // EXT_LOGIN set to true gives Login even though a user is still signed in from the step
        // before.
        assertEquals(StartMode.Login, startMode(mapOf("EXT_LOGIN" to true)))
    }
}

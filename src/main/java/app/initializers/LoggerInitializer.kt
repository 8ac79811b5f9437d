/*
 * Turns off debug logging at startup, then tags the logger and Crashlytics with each distinct user
 * while the process is at least started. initialize launches the collection in the process
 * lifecycle scope, and AuthStateCollector forwards each new value to onUserChanged.
 */
package app.initializers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.google.firebase.auth.UserInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.AppLogger
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.data.isAnonymous
import pro.lanrorio.shiftschedule.repository.auth.AuthManager

class LoggerInitializer(
    private val logger: javax.inject.Provider<AppLogger>,
    private val authManager: javax.inject.Provider<AuthManager>,
    private val processLifecycle: Lifecycle
) : Initializer {

    private val appLogger = logger.get()

    private inner class AuthStateCollector : FlowCollector<UserInfo?> {
        override suspend fun emit(value: UserInfo?) {
            onUserChanged(value)
        }
    }

    override fun initialize(app: App) {
        appLogger.setDebugEnabled(false)

        processLifecycle.coroutineScope.launch {
            // flowWithLifecycle restarts the upstream when the process starts again, and
            // distinctUntilChanged keeps an equal user from being re-applied after such a restart.
            authManager.get().user
                .flowWithLifecycle(processLifecycle)
                .distinctUntilChanged()
                .collect(collector = AuthStateCollector())
        }
    }

    private fun onUserChanged(user: UserInfo?) {
        // A null user leaves the AppLogger id unchanged, while Crashlytics below is given an empty
        // id.
        user?.uid?.let { logger.get().setUserId(it) }

        // set user id to be included in crash reports
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(user?.uid ?: "")
        user?.let {
            crashlytics.setCustomKey("is_anonymous", user.isAnonymous)
        }

        logger.get().log("userId: " + (user?.uid ?: ""))
    }
}

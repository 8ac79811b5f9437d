/*
 * Decides when an anonymous user should see the register dialog, given the current time in
 * milliseconds. Each auth user emission becomes the milliseconds since the dialog was last shown,
 * passes only past an exponential backoff window, then records the new show time and attempt
 * before emitting Unit.
 */
package app.review

import app.common2.AppDispatchers
import app.domain.usecase.ObservableInteractor
import logging.Logger
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import pro.lanrorio.shiftschedule.data.isAnonymous
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class ShowRegisterDialogIfRequired(
    val appPreferences: AppPreferences,
    private val authManager: AuthManager,
    val logger: Logger,
    private val appCoroutineDispatchers: AppDispatchers,
) : ObservableInteractor<Long, Unit>() {

    override fun buildFlow(params: Long): Flow<Unit> = createObservable(params)


    protected fun createObservable(params: Long): Flow<Unit> =
        authManager.user.transformLatest {
            // Null or non-anonymous users emit nothing; a newer user emission cancels this one.
            if (it != null && it.isAnonymous) emitAll(flowOf(params - appPreferences.registerDialogLastTimeShown))
        }.filter {
            // The dialog is shown again only after 2^attempt days (at most 32) since it was last shown
            val registerDialogAttempt = appPreferences.registerDialogAttempt
            logger.e("registerDialogAttempt: $registerDialogAttempt")
            // Attempt 3 gives 8 days; attempt 5 or higher is capped at 32 days.
            val toMillis =
                TimeUnit.DAYS.toMillis(2.0.pow(registerDialogAttempt).toLong())
                    .coerceAtMost(TimeUnit.DAYS.toMillis(32L))
            logger.e("toMillis: $toMillis, $it")
            // Strictly greater: elapsed time equal to the window is rejected.
            toMillis < it
        }.onEach {
            // Raising the attempt here doubles the next window until the cap.
            withContext(appCoroutineDispatchers.io) {
                appPreferences.registerDialogLastTimeShown = System.currentTimeMillis()
                appPreferences.registerDialogAttempt = appPreferences.registerDialogAttempt + 1
            }
        }.map {  }
}

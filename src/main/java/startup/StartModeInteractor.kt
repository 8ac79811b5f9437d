/*
 * Decides how the app starts: doWork switches to the default dispatcher, then an "EXT_LOGIN" key
 * in the saved state forces Login, and otherwise the current Firebase user selects PlainStart, or
 * SignInSilently when there is no user.
 */
package startup

import androidx.lifecycle.SavedStateHandle
import app.common2.AppDispatchers
import app.domain.usecase.ResultInteractor
import logging.Logger
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.StartMode

class StartModeInteractor(
    private val currentUserProvider: CurrentUserProvider,
    private val dispatchers: AppDispatchers,
    private val logger: Logger,
) : ResultInteractor<StartModeInteractor.SavedStateHolder, StartMode>() {

    override suspend fun doWork(params: SavedStateHolder): StartMode {
        return withContext(dispatchers.defaultDispatcher) {
            getStartModeFromIntent(params.savedStateHandle)
        }
    }

    private suspend fun getStartModeFromIntent(stateHandle: SavedStateHandle): StartMode {
        logger.verbose("getStartModeFromIntent, ${stateHandle.keys()}")
        // Only the key's presence matters and its value is never read, so the user lookup below
        // runs only when the key is absent.
        if (stateHandle.contains("EXT_LOGIN")) {
            return StartMode.Login
        }

        var user = currentUserProvider.getCurrentUser()
        return if (user == null) {
            StartMode.SignInSilently
        } else {
            StartMode.PlainStart(user)
        }
    }

    class SavedStateHolder(val savedStateHandle: SavedStateHandle)
}

/*
 * Adapts AuthManager to CurrentUserProvider. Each getCurrentUser call gets the AuthManager from
 * the Provider at that moment and suspends until its user flow emits a first value.
 */
package app.provider

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.first
import javax.inject.Provider
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import startup.CurrentUserProvider

class AuthUserFlowFactory {
      fun createUserFlow(authManager: Provider<AuthManager>): CurrentUserProvider {
        return UserFlowImpl(authManager)
    }

    private class UserFlowImpl(private val authManager: Provider<AuthManager>): CurrentUserProvider {
        override  suspend fun getCurrentUser(): FirebaseUser?{
            // A first value that is not a FirebaseUser, null included, becomes null.
            return  authManager.get().user.first() as? FirebaseUser
        }
    }
}

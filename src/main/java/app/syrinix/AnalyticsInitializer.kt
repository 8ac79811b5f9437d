/*
 * While the lifecycle is at least STARTED, mirrors the signed-in user into Firebase Analytics.
 * Each emitted user sets the analytics user ID, and a non-null user also records whether it is
 * anonymous. Collection restarts each time the lifecycle returns to STARTED.
 */
package app.syrinix

import analytics.logUserProperty
import analytics2.UserProperty
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.isAnonymous
import pro.lanrorio.shiftschedule.repository.auth.AuthManager

class AnalyticsInitializer(
    val authManager: Provider<AuthManager>,
    val firebaseAnalytics: FirebaseAnalytics,
) : Syncer {
    override fun launchInScope(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
    ) {
        scope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                authManager.get().user.collect { usr ->
                    if (usr != null) {
                        firebaseAnalytics.logUserProperty(UserProperty.AnonymousProperty(usr.isAnonymous))
                    }
                    // A null user passes null, which clears the user ID.
                    firebaseAnalytics.setUserId(usr?.uid)
                }
            }
        }
    }
}

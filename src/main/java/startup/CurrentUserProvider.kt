/*
 * Suspending source of the signed-in Firebase user, or null when none is available.
 */
package startup

import com.google.firebase.auth.FirebaseUser

interface CurrentUserProvider {
    suspend fun getCurrentUser(): FirebaseUser?
}

/*
 * Merges the Firebase sign-in state with a stored "use local user" flag into one current-user
 * stream. Sign-out is passed on only for Firebase users. Dependencies come from providers and are
 * resolved lazily on first use. Reading `user` builds a new combined flow each time.
 * `authorizedUser` shares a single such flow in the given scope, keeps the latest user, and stops
 * the upstream 5 s after the last subscriber leaves.
 */
package pro.lanrorio.shiftschedule.repository.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserInfo
import logging.Logger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import pro.lanrorio.shiftschedule.data.LocalUser
import pro.lanrorio.shiftschedule.data.LocalUserStore
import pro.lanrorio.shiftschedule.data.isFirebaseUser

class AuthManagerImpl(
    scope: CoroutineScope,
    private val signOutProvider: Provider<SignOutAction>,
    private val firebaseUserFlow: Provider<Flow<UserInfo?>>,
    private val localUserStoreProvider: Provider<LocalUserStore>,
    private val loggerProvider: Provider<Logger>,
) : AuthManager {

    /**
     * The default Firebase flow is a provider, so each get() creates a new callbackFlow with its
     * own listener.
     */
    constructor(scope: CoroutineScope,
                signOut: Provider<SignOutAction>,
                localUserStore: Provider<LocalUserStore>,
                appLogger: Provider<Logger>,): this(scope, signOut, {authUserFlow()}, localUserStore, appLogger)

    private val signOut: SignOutAction by lazy { signOutProvider.get() }
    private val localUserStore: LocalUserStore by lazy{ localUserStoreProvider.get() }
    private val logger: Logger by lazy{loggerProvider.get()}

    /**
     * Because this is lazy, there is one shared flow per instance, and replay = 1 gives each new
     * collector the latest user at once.
     */
    override val authorizedUser: Flow<UserInfo?> by lazy {
        user.shareIn(
            scope,
            SharingStarted.WhileSubscribed(5000),
            replay = 1,
        )
    }

    /**
     * A Firebase user always wins. With none, (null, true) gives LocalUser and (null, false) gives
     * null.
     */
    override val user: Flow<UserInfo?>
        get() = combine(
            firebaseUserFlow.get(),
            localUserStore.useLocalUser
        ){ user, useLocalUser ->
            user ?: if(useLocalUser) LocalUser else null
        }.distinctUntilChanged()

    override suspend fun signOut() {
        val currentUser = user.first()
        logger.d("Signing out, user id: ${currentUser?.uid}")
        // A local or absent user has no Firebase session, so nothing is signed out.
        if(currentUser != null && currentUser.isFirebaseUser){
            signOut.signOut()
        } else {
            return
        }
    }

    override suspend fun useLocalUser(use: Boolean){
        logger.e("useLocalUser: $use")
        localUserStore.useAnonymous(use)
    }
}

/**
 * Emits the current user at start, then once per auth-state change, and removes the listener when
 * collection is cancelled.
 */
private fun authUserFlow(
    auth: FirebaseAuth = FirebaseAuth.getInstance()
): Flow<UserInfo?> = callbackFlow {
    val listener = FirebaseAuth.AuthStateListener { authState ->
        if (!isClosedForSend) {
            trySend(authState.currentUser)
        }
    }

    auth.addAuthStateListener(listener)

    awaitClose {
        auth.removeAuthStateListener(listener)
    }
}.onStart {
    // Make sure initial value is emitted
    emit(auth.currentUser)
}

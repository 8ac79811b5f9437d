/*
 * Implements UserRepository against Firebase Realtime Database references obtained through
 * Providers at call time. addUserIfNotExists and deleteProfile first read the user's node, then
 * write only when it is absent or present respectively. markToRemove flags the uid under a
 * separate removal node.
 */
package pro.lanrorio.shiftschedule.repository.user

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference

import ext.await

import com.google.firebase.database.ServerValue

import javax.inject.Provider

import logging.Logger

import pro.lanrorio.shiftschedule.data.User
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.auth.uid

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

internal class UserRepositoryImpl(
    val userRef: Provider<DatabaseReference>,
    val authManager: AuthManager,
    private val ref: Provider<DatabaseReference>,
    private val logger: Logger,
) : UserRepository {

    /**
     * Throws IllegalArgumentException unless the signed-in user is a Firebase user; the record is
     * keyed by user.id, not by the signed-in uid.
     */
    override suspend fun addUserIfNotExists(user: User) {
        val authorizedUser = authManager.user.first()
        require(authorizedUser != null && authorizedUser.isFirebaseUser) {
            "Only firebase user allowed"
        }
        logger.debug("addUserIfNotExists, user: ${user.id}, authorized: ${authorizedUser.uid}")
        val userRef = userRef.get().child(user.id)
        // One-time read of the node; getValue yields null when nothing is stored there.
        val dataSnapshot = userRef.await()
        val existentUser = dataSnapshot.getValue(User::class.java)
        logger.debug("existent: , $existentUser")
        if (existentUser == null) {
            userRef.setValue(user).await()
            // Written after the record so lastOnlineTime holds the server's timestamp rather than
            // a client value.
            userRef.child("lastOnlineTime")
                .setValue(ServerValue.TIMESTAMP).await()
        }
        logger.debug("addUserIfNotExists finished")
    }

    override suspend fun deleteProfile(user: FirebaseUser) {
        // Throws IllegalStateException for a user that is not a Firebase user.
        check(user.isFirebaseUser) {
            "Only firebase user allowed"
        }
        val userRef = userRef.get().child(user.uid)
        val dataSnapshot = userRef.await()
        val existentUser = dataSnapshot.getValue(User::class.java)
        if (existentUser != null) {
            // Writing null removes the whole node.
            userRef.setValue(null).await()
        }
    }

    override suspend fun markToRemove(user: FirebaseUser) {
        // Sets to_remove/<uid> to true under the root reference from ref.
        ref.get().child(REMOVE_REF)
            .child(user.uid)
            .setValue(true)
    }

    override suspend fun updateLastOnlineTime() {
        authManager.uid() ?: return
        logger.error("updateLastOnlineTime, setValue")
    }

    companion object {
        private const val REMOVE_REF = "to_remove"
    }
}

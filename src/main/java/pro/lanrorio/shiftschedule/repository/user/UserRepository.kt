/*
 * Operations on a user's database record: creation, deletion, marking for removal and the
 * last-online update.
 */
package pro.lanrorio.shiftschedule.repository.user

import com.google.firebase.auth.FirebaseUser

import pro.lanrorio.shiftschedule.data.User

interface UserRepository {

    suspend fun addUserIfNotExists(user: User)

    suspend fun deleteProfile(user: FirebaseUser)

    suspend fun markToRemove(user: FirebaseUser)

    suspend fun updateLastOnlineTime()
}

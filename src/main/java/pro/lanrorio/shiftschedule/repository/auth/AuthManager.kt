package pro.lanrorio.shiftschedule.repository.auth

import com.google.firebase.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import pro.lanrorio.shiftschedule.data.isFirebaseUser

interface AuthManager {

    val authorizedUser: Flow<UserInfo?>

    /**
     * Emits the current logged-in user (or `null` if there is none).
     */
    val user: Flow<UserInfo?>
    suspend fun signOut()
    suspend fun useLocalUser(use: Boolean = true)
}

/**
 * Reads only the current value; returns null both when there is no user and when the user fails
 * isFirebaseUser.
 */
suspend fun AuthManager.uid() = user.first()?.let{
    if (it.isFirebaseUser) it
    else null
}?.uid

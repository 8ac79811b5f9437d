/*
 * The sign-out step that AuthManagerImpl calls only for Firebase users.
 */
package pro.lanrorio.shiftschedule.repository.auth

interface SignOutAction {
    suspend fun signOut()
}

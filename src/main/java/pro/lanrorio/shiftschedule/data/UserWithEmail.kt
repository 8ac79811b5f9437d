/*
 * Display data for one account, built by toUserWithEmail for signed-in or anonymous users.
 */
package pro.lanrorio.shiftschedule.data

class UserWithEmail (
    val displayName: String,
    val emailText: String,
    val avatarUri: String,
    val isAnonymous: Boolean = false
)

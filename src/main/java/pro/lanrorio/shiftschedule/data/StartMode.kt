/*
 * How the app should start; only the signed-in case carries a Firebase user.
 */
package pro.lanrorio.shiftschedule.data

import com.google.firebase.auth.FirebaseUser

/**
 * Режим старта приложения
 */
sealed class StartMode {
    /**
     * Пользователь авторизован
     */
    class PlainStart(private val firebaseUser: FirebaseUser) : StartMode() {
        /**
         * Prints only the user's uid, not the whole user object.
         */
        override fun toString(): String = "PlainStart(firebaseUser=${firebaseUser.uid})"
    }

    /** Пользователь не авторизован */
    object Login : StartMode()

    object SignInSilently : StartMode()
}

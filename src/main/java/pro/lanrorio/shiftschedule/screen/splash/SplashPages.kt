/*
 * Builds the FirebaseUI sign-in provider list: Google, Facebook and email, in that order.
 */
package pro.lanrorio.shiftschedule.screen.splash

import com.firebase.ui.auth.AuthUI

class SplashPages {
    fun createItems(): ArrayList<AuthUI.IdpConfig> {
        return arrayListOf(
                AuthUI.IdpConfig.GoogleBuilder().build(),
                AuthUI.IdpConfig.FacebookBuilder().build(),
                AuthUI.IdpConfig.EmailBuilder().build()
        )
    }
}

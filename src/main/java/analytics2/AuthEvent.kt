/*
 * Authentication events: sign-out and account removal are parameterless singletons, while login
 * and sign-up pass their method string to toBundle.
 */
package analytics2

import android.os.Bundle

abstract class AuthEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    object SignOutEvent : AuthEvent("sign_out")
    object RemoveAccountEvent : AuthEvent("remove_account")
    class LoginEvent(method: String) : AuthEvent("login", toBundle("method" to method))
    class SignUpEvent(method: String) : AuthEvent("sign_up", toBundle("method" to method))
}

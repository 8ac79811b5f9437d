package pro.lanrorio.shiftschedule.data

import com.google.firebase.auth.UserInfo
// The member FirebaseUser.isAnonymous would shadow the extension; the alias selects the extension.
import pro.lanrorio.shiftschedule.data.isAnonymous as isAnonymousAccount

/**
 * An anonymous account gets the given name and sign-in text instead of an email.
 */
fun UserInfo?.toUserWithEmail(anonymousName: String, signInString: String): UserWithEmail {
    return if(this == null || isAnonymousAccount){

        UserWithEmail(anonymousName, signInString, "", true)

    }else{

        // A missing display name falls back to anonymousName; a missing email becomes empty.
        UserWithEmail(displayName ?: anonymousName, email ?: "", avatar, false)
    }
}

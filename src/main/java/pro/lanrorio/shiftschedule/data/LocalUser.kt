/*
 * A singleton UserInfo for use without an account. It has the uid LOCAL_USER_ID, the provider
 * "local", no photo, email or phone, and an unverified email.
 */
package pro.lanrorio.shiftschedule.data

import android.net.Uri
import com.google.firebase.auth.UserInfo

object LocalUser : UserInfo {
    override fun getUid(): String = LOCAL_USER_ID
    override fun getDisplayName(): String = "anonymous"
    override fun getPhotoUrl(): Uri? = null
    override fun getEmail(): String? = null
    override fun getPhoneNumber(): String? = null
    override fun getProviderId(): String = "local"
    override fun isEmailVerified(): Boolean = false
}

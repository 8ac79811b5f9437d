/*
 * Extension properties that let any UserInfo, including the LocalUser object, be read like a
 * FirebaseUser. Each one checks the receiver's type and returns fixed values when it is not a
 * FirebaseUser.
 */
@file:JvmName("FirebaseUserExtKt")

package pro.lanrorio.shiftschedule.data

import android.os.Parcel
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.FirebaseUserMetadata
import com.google.firebase.auth.UserInfo

val UserInfo.isLocal: Boolean
    get() = this == LocalUser

/**
 * A user that is not a FirebaseUser gets metadata with a creation timestamp of zero and a last
 * sign-in time equal to the current time at the moment it is read.
 */
val UserInfo.metadata: FirebaseUserMetadata
    get() = (this as? FirebaseUser)?.getMetadata() ?: object : FirebaseUserMetadata {
        override fun describeContents(): Int = 0

        override fun getCreationTimestamp(): Long = 0L

        override fun getLastSignInTimestamp(): Long = System.currentTimeMillis()


        override fun writeToParcel(dest: Parcel, flags: Int) {
            TODO("Not yet implemented")
        }

    }

/**
 * Anything that is not a FirebaseUser, such as LocalUser, counts as anonymous.
 */
val UserInfo.isAnonymous: Boolean get() = (this as? FirebaseUser)?.isAnonymous() ?: true

val UserInfo.isFirebaseUser: Boolean get() = this is FirebaseUser

/**
 * This is an empty string rather than null when there is no photo URL.
 */
val UserInfo.avatar: String get() = photoUrl?.toString() ?: ""

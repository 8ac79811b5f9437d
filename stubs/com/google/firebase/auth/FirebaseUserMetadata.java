// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

import android.os.Parcelable;

public interface FirebaseUserMetadata extends Parcelable {
    long getCreationTimestamp();

    long getLastSignInTimestamp();
}

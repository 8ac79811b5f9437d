// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

public abstract class FirebaseUser implements UserInfo {
    public abstract boolean isAnonymous();

    public abstract FirebaseUserMetadata getMetadata();
}

// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

/** The result of a sign-in; the app reads none of it. */
public interface AuthResult {
}

// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

/**
 * Holds only two of the library's error codes.
 */
public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}

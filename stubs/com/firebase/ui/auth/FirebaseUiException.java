// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

/** A failed sign-in; the local sign-in raises none. */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int code) {
        super("Error code " + code);
        errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}

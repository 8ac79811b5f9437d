// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), not served here: installing a provider factory records nothing, as no backend checks the app.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static FirebaseAppCheck instance;

    private FirebaseAppCheck() {
    }

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    /**
     * Ignores the factory, so no App Check token is ever made.
     */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
    }
}

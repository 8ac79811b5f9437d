// Stand-in for FirebaseApp (com.google.firebase:firebase-common), not served here: holds the application context that the other Firebase stand-ins read.
package com.google.firebase;

import android.content.Context;

/** The default app, made by {@link com.google.firebase.provider.FirebaseInitProvider} when the process starts. */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** A new application (as each test gets) replaces the one before. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** Throws IllegalStateException when no app was made in this process (as on a plain JVM). */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

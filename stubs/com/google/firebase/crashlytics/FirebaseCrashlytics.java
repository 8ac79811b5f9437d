// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), not served here: records what the app reports to android.util.Log only.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "user id " + identifier);
    }

    /**
     * Only the boolean overload exists, unlike the library's.
     */
    public void setCustomKey(String key, boolean value) {
        Log.d(TAG, "key " + key + " = " + value);
    }
}

// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

public interface Logger {
    /** Any level set logs each write to android.util.Log. */
    enum Level {
        /**
         * Only INFO here; Firebase also has DEBUG, WARN, ERROR and NONE.
         */
        INFO
    }
}

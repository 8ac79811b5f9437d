// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Written as the current time in milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}

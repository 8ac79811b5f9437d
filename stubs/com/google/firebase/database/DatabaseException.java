// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

/** The exception form of a {@link DatabaseError}. */
public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}

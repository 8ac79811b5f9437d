// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

/** Never raised here: the local tree refuses no read. */
public final class DatabaseError {
    private DatabaseError() {
    }

    /**
     * Always this fixed message, unlike Firebase, whose exception carries the error's own message.
     */
    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error");
    }
}

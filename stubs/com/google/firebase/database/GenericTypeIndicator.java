// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

/** Subclassed with a type argument, so that DataSnapshot.getValue can read generic types. */
public abstract class GenericTypeIndicator<T> {
}

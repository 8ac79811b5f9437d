// Stand-in for the Kotlin extensions of Firebase Realtime Database (com.google.firebase:firebase-database), not served here: reads a snapshot of the local tree as a reified type.
package com.google.firebase.database

/** Reads this snapshot as [T], type arguments included. */
inline fun <reified T> DataSnapshot.getValue(): T? = getValue(object : GenericTypeIndicator<T>() {})

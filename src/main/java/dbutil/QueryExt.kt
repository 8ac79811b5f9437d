/*
 * Turns a single Firebase Realtime Database read into a suspend call. awaitSnapshot suspends until
 * the single-value listener fires, and awaitValue decodes the resulting snapshot with a
 * GenericTypeIndicator.
 */
package dbutil

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Reads the value here once. Cancelling removes the listener; a cancelled read throws its
 * DatabaseException.
 */
suspend fun Query.awaitSnapshot(): DataSnapshot = suspendCancellableCoroutine { continuation ->
    val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A single-value listener gets only one of its two callbacks, so the continuation is
            // resumed once.
            continuation.resume(snapshot)
        }

        override fun onCancelled(error: DatabaseError) {
            continuation.resumeWithException(error.toException())
        }
    }
    // Detaches the listener if the caller is cancelled before the value arrives.
    continuation.invokeOnCancellation { removeEventListener(listener) }
    addListenerForSingleValueEvent(listener)
}

/**
 * Reads the value here once as the type the indicator names; null where nothing is stored.
 */
suspend fun <T> Query.awaitValue(typeIndicator: GenericTypeIndicator<T>): T? =
    awaitSnapshot().getValue(typeIndicator)

/*
 * Coroutine forms of Firebase Realtime Database reads. await hands a single read to awaitSnapshot.
 * flowSnapshot keeps a value listener attached for as long as the flow is collected.
 */
package ext

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import dbutil.awaitSnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reads the value at this reference once.
 */
suspend fun DatabaseReference.await(): DataSnapshot = awaitSnapshot()

/**
 * Emits the value here now and on every change. The listener is removed when the collector
 * stops; a cancelled listener fails the flow with its DatabaseException.
 */
fun Query.flowSnapshot(): Flow<DataSnapshot> = callbackFlow {
    val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // trySend does not suspend the Firebase callback; if the flow's buffer is full, the
            // snapshot is dropped.
            trySend(snapshot)
        }

        override fun onCancelled(error: DatabaseError) {
            close(error.toException())
        }
    }
    addValueEventListener(listener)
    // Suspends until collection stops or close runs, then detaches the listener.
    awaitClose { removeEventListener(listener) }
}

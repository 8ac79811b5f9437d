/*
 * Builds IDs from a new push key under the schedules node and throws if the key is null.
 */
package app.data.schedule

import com.google.firebase.database.DatabaseReference

class FirebaseIdGenerator(private val rootRef: DatabaseReference) : IdGenerator {

    override fun generateId(): String {
        return requireNotNull(rootRef.child("schedules").push().key)
    }

}

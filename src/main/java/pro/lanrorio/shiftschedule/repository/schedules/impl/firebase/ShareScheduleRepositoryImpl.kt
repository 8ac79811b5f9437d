/*
 * Marks a schedule as shared by writing a server timestamp under shared/owners/<uid>/<scheduleId>,
 * deletes that node to stop sharing, and reads it back as the sharing time. Schedule lookups go to
 * the ScheduleReader, whose Lazy is resolved once at construction. The owner-node calls need the
 * signed-in uid: without one, writes do nothing and reads return null.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import dagger.Lazy
import dbutil.awaitSnapshot
import kotlinx.coroutines.tasks.await
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.auth.uid
import app.data.schedule.ScheduleReader
import app.data.schedule.SharedScheduleStore

class ShareScheduleRepositoryImpl(
    rootRef: DatabaseReference,
    reader: Lazy<ScheduleReader>,
    private val authManagerLazy: Lazy<AuthManager>
) :
    SharedScheduleStore,
    ScheduleReader by reader.get() {

    private val ownersRef by lazy {
        rootRef.child("shared/owners")
    }

    override suspend fun requestSharing(scheduleId: String) {
        // ServerValue.TIMESTAMP is replaced by the server's epoch milliseconds, and await suspends
        // until the write completes, throwing if it fails.
        authManagerLazy.get().uid()?.let { uid ->
            ownersRef.child(uid).child(scheduleId).setValue(ServerValue.TIMESTAMP).await()
        }
    }

    override suspend fun deleteSharedSchedule(scheduleId: String) {
        authManagerLazy.get().uid()?.let { uid ->
            ownersRef.child(uid).child(scheduleId).removeValue().await()
        }
    }

    /**
     * Does not check the owner node, so any schedule the reader finds is returned.
     */
    override suspend fun getSharedScheduleOrNull(id: String): Schedule? =
        getScheduleById(id)

    override suspend fun getSharedScheduleTimeOrNull(id: String): Long? {
        val uid = authManagerLazy.get().uid() ?: return null

        return ownersRef.child(uid)
            .child(id)
            .awaitSnapshot()
            .getValue(Long::class.javaObjectType)
    }
}

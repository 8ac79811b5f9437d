/*
 * Supplies Firebase Realtime Database handles and schedule reader and writer bindings. firebaseDb
 * returns the default instance and rootRef takes its root reference. userNode, schedule and
 * sharedSchedule each derive a child node from that root, so callers feed one method's result into
 * the next. The last three methods only return the given implementation as its interface type.
 */
package firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.reader.ScheduleReaderProxy
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.reader.ScheduleReaderWrapper
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.writer.ScheduleWriterImpl
import app.data.schedule.ScheduleReader
import app.data.schedule.ScheduleWriter

class FirebaseRefs {

    fun firebaseDb(): FirebaseDatabase {
        return FirebaseDatabase.getInstance()
    }

    fun rootRef(db: FirebaseDatabase): DatabaseReference {
        return db.reference
    }

    fun userNode(rootRef: DatabaseReference): DatabaseReference {
        return rootRef.child("users")
    }

    fun schedule(rootRef: DatabaseReference): DatabaseReference {
        return rootRef.child("schedule")
    }

    fun sharedSchedule(rootRef: DatabaseReference): DatabaseReference {
        // The slash makes this a nested path, the schedule child under shared, not a single key.
        return rootRef.child("shared/schedule")
    }

    fun scheduleWriter(impl: ScheduleWriterImpl): ScheduleWriter {
        return impl
    }

    fun schedulerReader(impl: ScheduleReaderWrapper): ScheduleReader {
        return impl
    }

    /**
     * Returns the same interface type as schedulerReader, so the two bindings differ only by the
     * implementation class passed in.
     */
    fun sharedSchedulerReader(impl: ScheduleReaderProxy): ScheduleReader {
        return impl
    }
}

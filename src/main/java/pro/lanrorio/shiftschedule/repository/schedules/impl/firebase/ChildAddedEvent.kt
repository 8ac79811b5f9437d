/*
 * Carries a Firebase child-added snapshot and the preceding sibling's key, or null.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DataSnapshot

class ChildAddedEvent(snapshot: DataSnapshot, val previousChildName: String?) : ChildEvent(snapshot)

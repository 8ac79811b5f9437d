/*
 * Carries a changed child's snapshot with the key of the sibling before it.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DataSnapshot

class ChildChangedEvent(snapshot: DataSnapshot, val previousChildName: String?) : ChildEvent(snapshot)

/*
 * Carries a moved child's snapshot and the key of its new preceding sibling.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DataSnapshot

class ChildMovedEvent(snapshot: DataSnapshot, val previousChildName: String?) : ChildEvent(snapshot)

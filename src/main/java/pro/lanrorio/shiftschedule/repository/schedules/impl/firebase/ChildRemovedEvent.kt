/*
 * Carries the snapshot of a removed child; no sibling key is given.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DataSnapshot

class ChildRemovedEvent(snapshot: DataSnapshot) : ChildEvent(snapshot)

/*
 * Sealed base for the child events, so a when over its subtypes can be exhaustive.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.DataSnapshot

sealed class ChildEvent(val snapshot: DataSnapshot)

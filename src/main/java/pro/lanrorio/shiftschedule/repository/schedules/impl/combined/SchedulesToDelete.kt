/*
 * Holds schedule ids marked for deletion and exposes them as a flow.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.Flow

interface SchedulesToDelete {

    fun getDeleted(): Flow<Set<String>>

    fun delete(id: String)

}

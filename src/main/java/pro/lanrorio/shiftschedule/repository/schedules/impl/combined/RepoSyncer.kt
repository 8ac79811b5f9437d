/*
 * Observes whether sync work has finished and queues the next sync.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.Flow

interface RepoSyncer {

    fun isFinished(): Flow<Boolean>

    fun scheduleNextSync()
}

/*
 * Puts a local schedule repository behind the ScheduleRepository interface. Writes are stamped
 * with the current time and then queue a deferred sync. Reads pass straight through, except the
 * schedule list, which hides ids marked for deletion. Each new deleted set cancels the running
 * local collection and restarts it with the new filter. Removal goes to local storage first and
 * then to the writer.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import app.data.schedule.ScheduleRepository
import app.data.schedule.ScheduleWriter

internal class PartiallySyncRepository(
    private val localRepository: ScheduleRepository,
    private val repoSyncer: RepoSyncer,
    private val schedulesToDelete: SchedulesToDelete,
    private val scheduleWriter: ScheduleWriter
) : ScheduleRepository {

    // NOTE the update time (timestamp) is set here
    override suspend fun addOrUpdateSchedule(schedule: Schedule): String? =
        localRepository.addOrUpdateSchedule(
            schedule.copy(timestamp = System.currentTimeMillis())
        ).also {
            // Runs even when the local write returns null; each call restarts the sync delay.
            repoSyncer.scheduleNextSync()
        }

    override suspend fun getScheduleById(id: String): Schedule? =
        localRepository.getScheduleById(id)

    override suspend fun getScheduleInfoOrNull(scheduleId: String) =
        localRepository.getScheduleInfoOrNull(scheduleId)

    // Local schedules without the ones marked as deleted
    override fun getSchedules(): Flow<List<Schedule>> =
        schedulesToDelete.getDeleted().flatMapLatest { deleted ->
            DeletedFilteringFlow(localRepository.getSchedules(), deleted)
        }

    override suspend fun removeSchedule(schedule: Schedule) {
        // If this throws, the writer is never asked to remove the schedule.
        localRepository.removeSchedule(schedule)
        scheduleWriter.removeSchedule(schedule)
    }
}

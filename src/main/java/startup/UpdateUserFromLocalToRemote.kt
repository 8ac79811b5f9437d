/*
 * Syncs schedules and predefined shifts between local storage and the pro user's remote store.
 * doWork launches one coroutine per sync in the injected scope and awaits both, and await rethrows
 * any exception from its coroutine. Schedules are pulled from remote to local, the earlier local
 * snapshot is pushed to remote, and the sync time is then saved in the flag preferences.
 */
package startup

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ResultInteractor
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsLocal
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepositoryImpl
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedTemplatesFirebase
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.ProUserRepository

class UpdateUserFromLocalToRemote(private val proUserRepository: ProUserRepository,
                                  private val predefinedShiftsLocal: PredefinedShiftsLocal,
                                  private val localScheduleRepository: ScheduleRepository,
                                  private val predefinedShiftsFirebase: PredefinedTemplatesFirebase,
                                  private val predefinedShiftsRepositoryImpl: PredefinedShiftsRepositoryImpl,
                                  private val scope: CoroutineScope,
                                  private val logger: Logger,
                                  private val commonPreferences: FlagPreferences)
    : ResultInteractor<Unit, Unit>() {
    override suspend fun doWork(params: Unit) {
        // Both coroutines start before either is awaited, so the two syncs run concurrently.
        val localToRemote = updateSchedulesAsync()
        val shiftAsync = updateShiftsAsync()

        localToRemote.await()
        shiftAsync.await()
    }

    private fun updateSchedulesAsync() = scope.async {
        // The snapshot is taken before remote schedules are written locally, so step 3 pushes only
        // the schedules that existed locally at the start.
        val localSchedules = localScheduleRepository.getSchedules().first()

        // Step 2. update schedules from remote to local
        val remoteSchedules = mutableListOf<Schedule>()
        // Each remote entry is an id and version pair; the version becomes the schedule's
        // timestamp, and ids whose schedule fetch returns null are skipped.
        proUserRepository.remoteFlow().first().forEach { (id, version) ->
            val remoteSchedule = proUserRepository.getScheduleById(id)
            if (remoteSchedule != null) {
                remoteSchedules.add(remoteSchedule.copy(timestamp = version))
            }
        }

        remoteSchedules.forEach {
            localScheduleRepository.addOrUpdateSchedule(it)
        }

        // Step 3. update schedules from local to remote
        logger.debug("updateSchedulesAsync, found ${localSchedules.map { it.id }} local schedules")
        localSchedules.forEach {
            // A failed upload is logged and the loop moves on, so one bad schedule doesn't stop
            // the rest; errors in the earlier steps aren't caught here.
            try {
                logger.info("add remote schedule: ${it.id}")
                proUserRepository.addOrUpdateSchedule(it)
            } catch (e: Exception) {
                logger.error("Add schedule failed: ${it.id}", e)
            }
        }

        commonPreferences.setScheduleUpdated(System.currentTimeMillis())
    }

    private fun updateShiftsAsync() = scope.async {
        val localShifts = predefinedShiftsLocal.getPredefinedShifts()
        val shiftFirebase = predefinedShiftsFirebase.getPredefinedShifts()
        // distinct() drops entries that are equal under equals and keeps the first one seen, so
        // the saved list has the remote shifts ahead of the local ones.
        val allPredefinedShifts = shiftFirebase + localShifts
        predefinedShiftsRepositoryImpl.savePredefinedShifts(allPredefinedShifts.distinct())
    }
}

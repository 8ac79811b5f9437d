/*
 * Uploads local schedules when Firebase has no entry for them or holds an older timestamp. update
 * reads the signed-in user, loads the owners/<uid> children as id-to-timestamp pairs, compares
 * them with one snapshot of the local schedules, pushes each fresher schedule, and then stores the
 * current time. With no signed-in user, it returns before any read or write.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import ext.await
import app.data.schedule.ScheduleRepository
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.flow.first
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences

class FirebaseScheduleUpdater(
    private val localRepository: ScheduleRepository,
    private val remoteRepository: ScheduleRepository,
    private val rootRef: DatabaseReference,
    private val authManager: AuthManager,
    private val logger: Logger,
    private val commonPreferences: FlagPreferences,
) {

    private suspend fun getUserScheduleIds(userId: String) = rootRef
        .child("owners")
        .child(userId)
        .await()
        .children
        .map { requireNotNull(it.key) to it.value as Long }

    private suspend fun getLocalSchedules() = localRepository.getSchedules().first()

    // Keeps local schedules that are missing remotely or newer than their remote copy
    private fun findAllFreshLocalSchedules(
        local: List<Schedule>,
        remote: List<Pair<String, Long>>,
    ): List<Schedule> = local.mapNotNull { s ->
        val pair = remote.find { it.first == s.id }
        logger.e("found: ${pair?.second}")
        logger.e("local: ${s.timestamp}")
        // For example, remote 100 and local 150 keep the schedule, while equal timestamps drop it.
        s.takeIf { pair == null || pair.second < s.timestamp }
    }.also {
        logger.d("all local schedules: $it")
    }

    suspend fun update() {
        val user = authManager.user.first() ?: return

        val userId = user.uid
        val userScheduleIds = getUserScheduleIds(userId)

        val localSchedules = getLocalSchedules()

        val findAllFreshLocalSchedules = findAllFreshLocalSchedules(localSchedules, userScheduleIds)
        findAllFreshLocalSchedules.forEach {
            remoteRepository.addOrUpdateSchedule(it)
        }

        // The time is recorded even when no schedule needed uploading.
        commonPreferences.setScheduleUpdated(System.currentTimeMillis())
    }

}

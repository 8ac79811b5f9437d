/*
 * Saves schedules to a Firebase Realtime Database root as one flat multi-path map: fields under
 * schedule/ plus an owners/<uid>/<id> entry holding the schedule's timestamp. Adding first gives
 * the schedule an id if it has none and makes sure an owner entry exists, then sends one
 * updateChildren call. Removing sends the same paths with null values. Both need a signed-in user
 * uid.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.writer

import com.google.firebase.database.DatabaseReference
import dagger.Lazy
import ext.await
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.auth.uid
import app.data.schedule.IdGenerator
import app.data.schedule.ScheduleWriter

class ScheduleWriterImpl(
    private val rootRef: DatabaseReference,
    private val logger: Logger,
    private val authManagerLazy: Lazy<AuthManager>,
    private val idGeneratorLazy: Lazy<IdGenerator>
) : ScheduleWriter {

    private val authManager: AuthManager get() = authManagerLazy.get()
    private val idGenerator: IdGenerator get() = idGeneratorLazy.get()

    /**
     * Prefixes each field key, so a field x becomes the path schedule/x in the multi-path update.
     */
    private fun createScheduleMap(s: Schedule): Map<String, Any?> =
        s.toMap().map { "schedule/${it.key}" to it.value }.toMap()

    private suspend fun createScheduleMapWithOwner(s: Schedule): Map<String, Any?> {
        val scheduleMap = createScheduleMap(s)
        return buildMap<String, Any?> {
            // Throws IllegalArgumentException when no user uid is available.
            val uid = requireNotNull(authManager.uid())
            this["owners/$uid/${s.id}"] = s.timestamp
            putAll(scheduleMap)
        }
    }

    private suspend fun prepareSchedule(schedule: Schedule): Schedule {
        val s = if (schedule.hasId()) schedule else with(schedule) { copy(id = idGenerator.generateId()) }
        val uid = requireNotNull(authManager.uid())
        val ownerRef = rootRef.child("owners").child(uid).child(s.id)
        val ownerSnapshot = ownerRef.await()
        // The owner entry gets the current time only if it is absent; the later updateChildren
        // call overwrites it with the schedule's timestamp.
        if (!ownerSnapshot.exists()) {
            ownerRef.setValue(System.currentTimeMillis())
        }
        return s
    }

    override suspend fun addOrUpdateSchedule(schedule: Schedule): String {
        val s = prepareSchedule(schedule)
        val scheduleMap = createScheduleMapWithOwner(s)
        logger.d("add or update schedule: " + schedule.id)
        logger.verbose("add or update schedule: " + scheduleMap)
        rootRef.updateChildren(scheduleMap)
        return s.id
    }

    override suspend fun removeSchedule(schedule: Schedule) {
        require(schedule.hasId())
        val scheduleMapWithOwner = createScheduleMapWithOwner(schedule)
        // Firebase deletes a path whose update value is null, so this removes the owner entry and
        // every schedule field.
        val map = scheduleMapWithOwner.mapValues { null }
        logger.e("remove schedule: " + schedule.id)
        logger.verbose("remove schedule: " + scheduleMapWithOwner)
        rootRef.updateChildren(map)
    }

}

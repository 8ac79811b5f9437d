/*
 * Keeps schedules in the local SchedulesDao store, converting them with toScheduleEntity and
 * toSchedule. Saving first gives a schedule without an id a generated id and the current time. It
 * then updates or inserts, depending on whether a lookup by that id finds a row. All lookups query
 * the DAO by firebase id.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.local

import app.data.schedule.IdGenerator
import app.data.schedule.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.localstorage.SchedulesDao
import schedule.toSchedule
import schedule.toScheduleEntity

class RoomScheduleRepository(
    private val dao: SchedulesDao,
    private val idGenerator: IdGenerator,
) : ScheduleRepository {

    private fun generateScheduleId(): String = idGenerator.generateId()

    /**
     * Schedules that already have an id pass through unchanged, keeping their id and timestamp.
     */
    private fun prepareSchedule(schedule: Schedule): Schedule =
        if (!schedule.hasId()) {
            schedule.copy(
                id = generateScheduleId(),
                timestamp = System.currentTimeMillis(),
            )
        } else schedule

    override suspend fun addOrUpdateSchedule(
        schedule: Schedule,
    ): String? {
        val preparedSchedule = prepareSchedule(schedule)
        val newEntity = preparedSchedule.toScheduleEntity()
        // The choice between update and insert depends on this lookup by the prepared id.
        if (getScheduleById(id = preparedSchedule.id) != null) {
            dao.updateSchedule(
                schedule = newEntity,
            )
            // An updated entity without a firebase id is inserted as well
            newEntity.firebaseId?.let { return it }
        }
        dao.insertSchedule(
            schedule = newEntity,
        )
        // May return null when the entity has no firebase id.
        return newEntity.firebaseId
    }

    override suspend fun getScheduleById(id: String): Schedule? =
        dao.getScheduleByFirebaseId(id)?.let { entity ->
            entity.toSchedule()
        }

    /**
     * Returns only the id, update time and name, or null when no row matches.
     */
    override suspend fun getScheduleInfoOrNull(
        scheduleId: String,
    ): ScheduleInfo? {
        val entity = dao.getScheduleByFirebaseId(
            id = scheduleId,
        )
        return entity?.let {
            ScheduleInfo(
                id = entity.firebaseId,
                updateTime = entity.updateTime,
                name = entity.name,
            )
        }
    }

    /**
     * Every DAO emission converts the whole list again.
     */
    override fun getSchedules(): Flow<List<Schedule>> =
        dao.observeSchedules().map { list ->
            list.map { entity ->
                entity.toSchedule()
            }
        }

    /**
     * Deletes using the converted entity directly, with no lookup or id preparation first.
     */
    override suspend fun removeSchedule(schedule: Schedule) {
        dao.deleteSchedule(
            schedule = schedule.toScheduleEntity(),
        )
    }
}

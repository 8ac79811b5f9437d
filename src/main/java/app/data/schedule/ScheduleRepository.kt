/*
 * Combines the read lookup with saving, streaming all schedules as a Flow, removing, and fetching
 * schedule info.
 */
package app.data.schedule

import kotlinx.coroutines.flow.Flow
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo

interface ScheduleRepository : ScheduleReader {
    suspend fun addOrUpdateSchedule(schedule: Schedule): String?

    fun getSchedules(): Flow<List<Schedule>>

    /**
     * Redeclared here, so one override serves both this contract and ScheduleReader.
     */
    override suspend fun getScheduleById(id: String): Schedule?

    suspend fun removeSchedule(schedule: Schedule)

    suspend fun getScheduleInfoOrNull(scheduleId: String): ScheduleInfo?
}

/*
 * Suspending contract for reading a shared schedule or its time, requesting sharing, and deleting
 * shared data.
 */
package app.data.schedule

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface SharedScheduleStore {

    suspend fun getSharedScheduleOrNull(id: String): Schedule?

    suspend fun getSharedScheduleTimeOrNull(id: String): Long?

    suspend fun requestSharing(scheduleId: String)

    suspend fun deleteSharedSchedule(scheduleId: String)
}

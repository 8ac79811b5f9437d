/*
 * Write-side contract for saving a schedule (returning a nullable string) and removing one.
 */
package app.data.schedule

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface ScheduleWriter {
    suspend fun addOrUpdateSchedule(schedule: Schedule): String?

    suspend fun removeSchedule(schedule: Schedule)
}

/*
 * Read-only contract for looking up one schedule by its ID.
 */
package app.data.schedule

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface ScheduleReader {

    suspend fun getScheduleById(id: String): Schedule?
}

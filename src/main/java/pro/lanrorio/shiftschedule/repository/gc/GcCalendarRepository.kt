/*
 * Contract for reading device calendars, watching them for changes, inserting events from
 * ContentValues, and deleting events by owner within a day range.
 */
package pro.lanrorio.shiftschedule.repository.gc

import android.content.ContentValues
import kotlinx.coroutines.flow.Flow
import pro.lanrorio.shiftschedule.data.gc.GcCalendar

interface GcCalendarRepository {
    suspend fun getCalendar(id: Long): GcCalendar?
    fun getCalendars(): Flow<List<GcCalendar>>
    suspend fun insertEvent(contentValues: ContentValues): String?
    fun removeEventsByOwner(
        calendarId: Long,
        owner: String,
        beginDate: Int,
        endDate: Int
    ): Int
}

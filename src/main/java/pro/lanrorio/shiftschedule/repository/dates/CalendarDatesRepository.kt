/*
 * Contract for producing calendar grid cells for a run of consecutive days.
 */
package pro.lanrorio.shiftschedule.repository.dates

import pro.lanrorio.shiftschedule.data.CellCalendarData

interface CalendarDatesRepository {
    suspend fun getCalendarDates(begin: Int, count: Int): List<CellCalendarData>
}

/*
 * Holds the display flags for one day cell in a calendar grid.
 */
package pro.lanrorio.shiftschedule.data

data class CellCalendarData(
    val dateText: String,
    val isToday: Boolean,
    val isWeekend: Boolean,
    val isCurrentMonth: Boolean,
)

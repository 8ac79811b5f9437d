/*
 * Groups one schedule's cells with its id, name and team name.
 */
package pro.lanrorio.shiftschedule.data

data class WeekRow(
    val scheduleId: String,
    val scheduleName: String,
    val teamName: String,
    val cells: List<CellData>
)

/*
 * Plain team fields without shifts, and an empty name is allowed here.
 */
package pro.lanrorio.shiftschedule.data.schedule

data class TeamInfo(
    val name: String = "",
    val shortName: String = "",
    val startDate: Int = 0
)

/*
 * Holds a team's name, short name and start day, without shifts.
 */
package pro.lanrorio.shiftschedule.data

data class TeamInfo(
    val name: String = "",
    val shortName: String = "",
    val startDate: JulianDay = 0,
)

/*
 * Holds one schedule's id, name, display color and its teams, each paired with a Boolean flag.
 */
package pro.lanrorio.shiftschedule.data

data class EnabledScheduleTeamItem(
    val scheduleName: String,
    val scheduleId: String,
    val color: Int = 0xFF555555.toInt(),
    val teams: List<Pair<String, Boolean>>
)

/*
 * Pairs a schedule id with a list of team names for alarms.
 */
package pro.lanrorio.shiftschedule.repository.preferences

data class EnabledAlarms(
    val scheduleId: String,
    val teamNames: List<String>,
)

/*
 * Pairs one ScheduleInfo with one TeamInfo as a single immutable value.
 */
package pro.lanrorio.shiftschedule.data

data class ScheduleTeamInfo(val scheduleInfo: ScheduleInfo, val teamInfo: TeamInfo)

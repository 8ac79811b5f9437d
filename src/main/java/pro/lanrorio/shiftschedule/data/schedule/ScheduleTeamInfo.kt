/*
 * Bundles one schedule's summary with one team's summary as a single value.
 */
package pro.lanrorio.shiftschedule.data.schedule

data class ScheduleTeamInfo(
        val scheduleInfo: ScheduleInfo,
        val teamInfo: TeamInfo)

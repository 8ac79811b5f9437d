/*
 * Extension properties that reduce a Schedule or Team to its smaller info summary.
 */
package pro.lanrorio.shiftschedule.data.schedule

val Schedule.scheduleInfo: ScheduleInfo
    get() = ScheduleInfo(id, name, timestamp)

val Team.teamInfo: TeamInfo
    get() = TeamInfo(name, shortName, startDate)

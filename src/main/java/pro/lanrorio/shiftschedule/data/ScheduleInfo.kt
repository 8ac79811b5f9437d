/*
 * Lightweight projections of Schedule and Team. The schedule's timestamp becomes
 * ScheduleInfo.updateTime.
 */
package pro.lanrorio.shiftschedule.data

data class ScheduleInfo(var id: String? = null,
                        var name: String = "",
                        var updateTime : Long = 0)

val Schedule.scheduleInfo : ScheduleInfo
    get() {
        return ScheduleInfo(id, name, timestamp)
    }

val Team.teamInfo : TeamInfo
    get() {
        return TeamInfo(name, shortName, startDate)
    }

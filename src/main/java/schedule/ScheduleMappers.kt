/*
 * Copies values between Schedule and ScheduleEntity field by field, mapping id to firebaseId and
 * timestamp to updateTime; name, pattern, teams and payDays keep their names.
 */
package schedule

import pro.lanrorio.shiftschedule.data.schedule.Schedule

fun ScheduleEntity.toSchedule() = Schedule(
    id = firebaseId,
    name = name,
    pattern = pattern,
    teams = teams,
    timestamp = updateTime,
    payDays = payDays
)


fun Schedule.toScheduleEntity() = ScheduleEntity(
    firebaseId = id,
    name = name,
    pattern = pattern,
    teams = teams,
    updateTime = timestamp,
    payDays = payDays
)

/*
 * Derives an Int id by hashing the original time, schedule, team and index.
 */
@file:JvmName("AlarmTimeKt")

package pro.lanrorio.shiftschedule.data.schedule

val AlarmTime.uuid: Int
    get() = "${originalTimeMs}$scheduleId$teamName$index".hashCode()

/*
 * Derives an Int key from original time, schedule, team and index.
 */
@file:JvmName("AlarmTimeKt")

package pro.lanrorio.shiftschedule.data

val AlarmTime.uuid
    get() = "$originalTimeMs$scheduleId$teamName$index".hashCode()

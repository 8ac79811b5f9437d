/*
 * Converts alarms between Alarm and the compact AlarmShort form, one at a time or as whole lists.
 */
@file:JvmName("AlarmKt")

package pro.lanrorio.shiftschedule.data

fun List<AlarmShort>.long() = map { it.long() }

fun List<Alarm>.short() = map { it.short() }

/**
 * Only e equal to 1 enables the alarm.
 */
fun AlarmShort.long() =
    Alarm(
        time = t,
        description = d,
        enabled = e == 1
    )

fun Alarm.short() =
    AlarmShort(
        t = time,
        d = description,
        e = if (enabled) 1 else 0
    )

/*
 * Extension helpers on Shift give its alarms in time order and a black-and-white color, and
 * convert to and from ShiftShort.
 */
package pro.lanrorio.shiftschedule.data

import colors.ColorUtils
import pro.lanrorio.shiftschedule.data.duration.long
import pro.lanrorio.shiftschedule.data.duration.short

/**
 * A new sorted list is built on each read, and alarms with equal times keep their original
 * relative order.
 */
val Shift.sortedAlarms: List<Alarm>
    get() = alarms.sortedWith(compareBy { it.time })

fun Shift.getBwColor() = ColorUtils.toBwColor(this.color)

fun Shift.short() = ShiftShort(name,
        shortName,
        order,
        color,
        duration.short(),
        alarms.short(),
        type.short(),
        note)

/**
 * Arguments are positional, so they must follow the order of Shift's constructor parameters.
 */
fun ShiftShort.long() = Shift(n,
        s,
        o,
        c,
        d.long(),
        a.long(),
        t.long(),
        m)

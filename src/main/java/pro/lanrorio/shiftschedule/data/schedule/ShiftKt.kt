/*
 * Extension helpers for Shift that derive display colors, order alarms by time, and convert
 * between Shift and its compact ShiftShort form.
 */
package pro.lanrorio.shiftschedule.data.schedule

import androidx.compose.ui.graphics.Color

import app.common2.ColorPalette

import pro.lanrorio.shiftschedule.data.duration.long
import pro.lanrorio.shiftschedule.data.duration.short

import util.TimeUtils

val Shift.bwColor: Int
    get() = ColorPalette.contrastingTextColor(color)

val Shift.composeColor: Color
    get() = Color(color)

/**
 * Builds a new list ordered by TimeUtils.compare on each alarm's time and leaves the stored alarms
 * list unchanged.
 */
val Shift.sortedAlarms: List<Alarm>
    get() = alarms.sortedWith { o1, o2 -> TimeUtils.compare(o1.time, o2.time) }

fun ShiftShort.long(): Shift =
        Shift(n, s, o, c, d.long(), a.long(), t.long(), m)

fun Shift.short(): ShiftShort =
        ShiftShort(name, shortName, order, color, duration.short(), alarms.short(), type.short(), note)

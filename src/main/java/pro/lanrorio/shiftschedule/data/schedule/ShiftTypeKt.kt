/*
 * Maps each ShiftTypeShort letter to its ShiftType and back, one to one; the exhaustive when
 * expressions stop compiling if either enum gains a value.
 */
package pro.lanrorio.shiftschedule.data.schedule

fun ShiftTypeShort.long(): ShiftType =
        when (this) {
            ShiftTypeShort.P -> ShiftType.PATTERN
            ShiftTypeShort.I -> ShiftType.INDIVIDUAL
        }

fun ShiftType.short(): ShiftTypeShort =
        when (this) {
            ShiftType.PATTERN -> ShiftTypeShort.P
            ShiftType.INDIVIDUAL -> ShiftTypeShort.I
        }

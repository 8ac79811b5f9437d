/*
 * Converts between ShiftType and ShiftTypeShort in both directions, and each exhaustive when stops
 * compiling until any newly added constant is mapped.
 */
package pro.lanrorio.shiftschedule.data

fun ShiftType.short() = when(this) {
    ShiftType.PATTERN -> ShiftTypeShort.P
    ShiftType.INDIVIDUAL -> ShiftTypeShort.I
}

fun ShiftTypeShort.long() = when(this) {
    ShiftTypeShort.P -> ShiftType.PATTERN
    ShiftTypeShort.I -> ShiftType.INDIVIDUAL
}

package pro.lanrorio.shiftschedule.data

/**
 * Names are parceled by Shift.writeToParcel's counterpart, so keep them stable.
 */
enum class ShiftTypeShort {
    P,
    I
}

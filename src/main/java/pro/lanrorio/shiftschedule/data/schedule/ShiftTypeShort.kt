package pro.lanrorio.shiftschedule.data.schedule

/**
 * Each constant maps one-to-one onto a ShiftType constant and is stored in parcels by name.
 */
enum class ShiftTypeShort {
    P, I
}

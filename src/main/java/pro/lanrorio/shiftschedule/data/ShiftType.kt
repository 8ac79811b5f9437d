/*
 * Names the two kinds of shift, PATTERN and INDIVIDUAL, mapped one-to-one to ShiftTypeShort.
 */
package pro.lanrorio.shiftschedule.data

enum class ShiftType {
    PATTERN,
    INDIVIDUAL
}

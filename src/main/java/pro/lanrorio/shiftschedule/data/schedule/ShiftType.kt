/*
 * Two kinds of shift, PATTERN and INDIVIDUAL; Shift defaults to PATTERN.
 */
package pro.lanrorio.shiftschedule.data.schedule

enum class ShiftType {
    PATTERN, INDIVIDUAL
}

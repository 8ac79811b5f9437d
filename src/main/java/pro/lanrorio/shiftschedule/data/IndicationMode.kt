/*
 * Lists the seven display modes that can be chosen for an indication.
 */
package pro.lanrorio.shiftschedule.data

enum class IndicationMode {
    NOTHING,
    BEGIN_TIME,
    ALARM_TIME,
    SHORT_SHIFT_NAME,
    WORKING_TEAMS,
    BEGIN_END,
    SHIFT_DURATION
}

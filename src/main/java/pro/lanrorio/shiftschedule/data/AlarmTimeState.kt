/*
 * Lists the states an AlarmTime can be in; AlarmTime parcels them by name.
 */
package pro.lanrorio.shiftschedule.data

enum class AlarmTimeState {
    PENDING,
    SET,
    PLAYING,
    SNOOZED,
    DISMISSED,
    EXPIRED,
    MISSED
}

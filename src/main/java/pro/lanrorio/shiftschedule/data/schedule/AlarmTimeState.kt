/*
 * Lists the seven states an AlarmTime can be in, stored by name.
 */
package pro.lanrorio.shiftschedule.data.schedule

enum class AlarmTimeState {
    PENDING, SET, PLAYING, SNOOZED, DISMISSED, EXPIRED, MISSED
}

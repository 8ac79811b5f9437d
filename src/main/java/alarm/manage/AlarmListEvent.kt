/*
 * Each subclass carries what the handler needs to apply one change: the new global switch state, a
 * schedule and team with its switch, or an alarm time.
 */
package alarm.manage

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

/**
 * What the user does on the manage-alarms screen.
 */
sealed class AlarmListEvent {
    data class ScheduleToggled(val enabled: Boolean) : AlarmListEvent()
    data class TeamChecked(val scheduleId: String, val team: String, val enabled: Boolean) : AlarmListEvent()
    data class AlarmCheckedEvent(val time: AlarmTime, val checked: Boolean) : AlarmListEvent()
    data class AlarmRemovedEvent(val time: AlarmTime) : AlarmListEvent()
}

/*
 * Immutable screen state whose defaults give the first frame: alarms off, nothing listed, health
 * true and no external alarm. hasAlarms and isBannerVisible are computed on each read, so a copy
 * with new upcomingAlarms or externalAlarm updates them without extra fields.
 */
package alarm.manage

import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * What the manage-alarms screen shows: the global switch, the next alarms of the status strip, the
 * schedules with their teams' switches and the stored alarms with their shifts.
 */
data class AlarmListState(
    val alarmsEnabled: Boolean = false,
    val nextAlarms: List<AppStatusItem.NextAlarmTime> = emptyList(),
    val alarmHealth: Boolean = true,
    val scheduledAlarms: List<EnabledScheduleTeamItem> = emptyList(),
    val upcomingAlarms: List<Pair<AlarmTime, Shift>> = emptyList(),
    val externalAlarm: Boolean = false,
) {
    val hasAlarms: Boolean get() = upcomingAlarms.isNotEmpty()

    /** The clock app holds the alarms, so their switches are off here and the banner says so. */
    val isBannerVisible: Boolean get() = externalAlarm
}

package app.alarm.settings

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StatusStrings {
    val backgroundTitle = R.string.background_work_title
    val bannerActionDescription = R.string.banner_action_description
    val bannerText = R.string.banner_text
    val emptyAction = R.string.alarms_empty_action
    val emptyTitle = R.string.alarms_empty_title
    val exactAlarmTitle = R.string.exact_alarm_title
    val notificationsTitle = R.string.notifications_title
    val openSettingsLabel = R.string.open_settings
    val overlayDescription = R.string.overlay_description
    val overlayTitle = R.string.overlay_title
    val statusDismissed = R.string.alarm_status_dismissed
    val statusExpired = R.string.alarm_status_expired
    val statusMissed = R.string.alarm_status_missed
    val statusPending = R.string.alarm_status_pending
    val statusPlaying = R.string.alarm_status_playing
    val statusSet = R.string.alarm_status_set
    val statusSnoozed = R.string.alarm_status_snoozed
    val summary = R.string.alarms_toggle_summary
    val tabAlarms = R.string.alarms
    val tabTeams = R.string.teams
    val title = R.string.alarms_toggle_title
    val today = R.string.today
    val tomorrow = R.string.tomorrow
}

/*
 * Gathers string ids for the alarm settings screens, from the global switch's title and summary
 * and the two tabs to the background, exact-alarm, notification and overlay texts, the banner, the
 * empty state and one label per alarm status. Each is a @JvmField property of an object, which
 * compiles to a static field, so Java code reads StatusStrings.title directly instead of through
 * INSTANCE and a getter, and renaming a resource changes only its line here.
 */
package app.alarm.settings

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StatusStrings {
    @JvmField val backgroundTitle = R.string.background_work_title
    @JvmField val bannerActionDescription = R.string.banner_action_description
    @JvmField val bannerText = R.string.banner_text
    @JvmField val emptyAction = R.string.alarms_empty_action
    @JvmField val emptyTitle = R.string.alarms_empty_title
    @JvmField val exactAlarmTitle = R.string.exact_alarm_title
    @JvmField val notificationsTitle = R.string.notifications_title
    @JvmField val openSettingsLabel = R.string.open_settings
    @JvmField val overlayDescription = R.string.overlay_description
    @JvmField val overlayTitle = R.string.overlay_title
    @JvmField val statusDismissed = R.string.alarm_status_dismissed
    @JvmField val statusExpired = R.string.alarm_status_expired
    @JvmField val statusMissed = R.string.alarm_status_missed
    @JvmField val statusPending = R.string.alarm_status_pending
    @JvmField val statusPlaying = R.string.alarm_status_playing
    @JvmField val statusSet = R.string.alarm_status_set
    @JvmField val statusSnoozed = R.string.alarm_status_snoozed
    @JvmField val summary = R.string.alarms_toggle_summary
    @JvmField val tabAlarms = R.string.alarms
    @JvmField val tabTeams = R.string.teams
    @JvmField val title = R.string.alarms_toggle_title
    @JvmField val today = R.string.today
    @JvmField val tomorrow = R.string.tomorrow
}

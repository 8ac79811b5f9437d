package app.alarm.settings

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableIds {
    val bannerIcon = R.drawable.ic_banner
    val emptyIcon = R.drawable.ic_alarm_empty
    val errorIcon = R.drawable.ic_error
    val iconInactive = R.drawable.ic_alarm_inactive
    val iconPending = R.drawable.ic_alarm_pending
    val iconPlaying = R.drawable.ic_alarm_playing
    val iconSet = R.drawable.ic_alarm_set
    val iconSnoozed = R.drawable.ic_alarm_snoozed
    val warningIcon = R.drawable.ic_warning
}

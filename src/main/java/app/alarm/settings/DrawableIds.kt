/*
 * Drawable ids for the alarm settings screens: one icon per alarm state plus banner, empty, error
 * and warning icons. @JvmField makes each a static field, so Java reads DrawableIds.iconSet
 * without a getter.
 */
package app.alarm.settings

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableIds {
    @JvmField val bannerIcon = R.drawable.ic_banner
    @JvmField val emptyIcon = R.drawable.ic_alarm_empty
    @JvmField val errorIcon = R.drawable.ic_error
    @JvmField val iconInactive = R.drawable.ic_alarm_inactive
    @JvmField val iconPending = R.drawable.ic_alarm_pending
    @JvmField val iconPlaying = R.drawable.ic_alarm_playing
    @JvmField val iconSet = R.drawable.ic_alarm_set
    @JvmField val iconSnoozed = R.drawable.ic_alarm_snoozed
    @JvmField val warningIcon = R.drawable.ic_warning
}

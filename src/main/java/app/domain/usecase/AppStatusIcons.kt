/*
 * Drawable ids for the app status items as @JvmField static fields; nextAlarm reuses ic_alarm_set,
 * the same drawable as DrawableIds.iconSet.
 */
package app.domain.usecase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStatusIcons {
    @JvmField val backupInProgress = R.drawable.ic_backup_in_progress
    @JvmField val dataStoredLocally = R.drawable.ic_data_stored_locally
    @JvmField val dataStoredLocallyAndCloud = R.drawable.ic_cloud
    @JvmField val dataSynced = R.drawable.ic_cloud_done
    @JvmField val nextAlarm = R.drawable.ic_alarm_set
    @JvmField val scheduleNotCreated = R.drawable.ic_schedule_not_created
}

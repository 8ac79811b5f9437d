package app.domain.usecase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStatusIcons {
    val backupInProgress = R.drawable.ic_backup_in_progress
    val dataStoredLocally = R.drawable.ic_data_stored_locally
    val dataStoredLocallyAndCloud = R.drawable.ic_cloud
    val dataSynced = R.drawable.ic_cloud_done
    val nextAlarm = R.drawable.ic_alarm_set
    val scheduleNotCreated = R.drawable.ic_schedule_not_created
}

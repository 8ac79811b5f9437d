package app.domain.usecase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStatusStrings {
    val alarmsDescription = R.string.pro_alarms_description
    val alarmsTitle = R.string.pro_alarms_title
    val backupInProgress = R.string.backup_in_progress
    val dataStoredLocally = R.string.data_stored_locally
    val dataStoredLocallyAndCloud = R.string.data_stored_locally_and_cloud
    val dataSynced = R.string.data_synced
    val easySchedulesDescription = R.string.easy_schedules_description
    val easySchedulesTitle = R.string.easy_schedules_title
    val exportPdfDescription = R.string.export_pdf_description
    val exportPdfTitle = R.string.export_pdf_title
    val hours = R.string.hours_short
    val instantSavingDescription = R.string.instant_saving_description
    val instantSavingTitle = R.string.instant_saving_title
    val justNow = R.string.just_now
    val minutes = R.string.minutes_short
    val noAdsDescription = R.string.no_ads_description
    val noAdsTitle = R.string.no_ads_title
    val proGoldText = R.string.pro_gold_text
    val scheduleNotCreated = R.string.schedule_not_created
    val syncingDescription = R.string.syncing_description
    val syncingTitle = R.string.syncing_title
    val teamDescriptionFree = R.string.team_description_free
    val teamDescriptionPro = R.string.team_description_pro
    val teamTitleFree = R.string.team_title_free
    val teamTitlePro = R.string.team_title_pro
    val willGetHeaderFree = R.string.will_get_header_free
    val willGetHeaderPro = R.string.will_get_header_pro
}

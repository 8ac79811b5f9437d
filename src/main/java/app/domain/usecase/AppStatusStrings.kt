/*
 * String ids for the app status items and for the free and pro feature texts, as @JvmField static
 * fields that Java code reads without a getter. Field names need not match resources: alarmsTitle
 * reads pro_alarms_title, and hours and minutes read the _short strings, so a resource can be
 * renamed by editing only its line here.
 */
package app.domain.usecase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStatusStrings {
    @JvmField val alarmsDescription = R.string.pro_alarms_description
    @JvmField val alarmsTitle = R.string.pro_alarms_title
    @JvmField val backupInProgress = R.string.backup_in_progress
    @JvmField val dataStoredLocally = R.string.data_stored_locally
    @JvmField val dataStoredLocallyAndCloud = R.string.data_stored_locally_and_cloud
    @JvmField val dataSynced = R.string.data_synced
    @JvmField val easySchedulesDescription = R.string.easy_schedules_description
    @JvmField val easySchedulesTitle = R.string.easy_schedules_title
    @JvmField val exportPdfDescription = R.string.export_pdf_description
    @JvmField val exportPdfTitle = R.string.export_pdf_title
    @JvmField val hours = R.string.hours_short
    @JvmField val instantSavingDescription = R.string.instant_saving_description
    @JvmField val instantSavingTitle = R.string.instant_saving_title
    @JvmField val justNow = R.string.just_now
    @JvmField val minutes = R.string.minutes_short
    @JvmField val noAdsDescription = R.string.no_ads_description
    @JvmField val noAdsTitle = R.string.no_ads_title
    @JvmField val proGoldText = R.string.pro_gold_text
    @JvmField val scheduleNotCreated = R.string.schedule_not_created
    @JvmField val syncingDescription = R.string.syncing_description
    @JvmField val syncingTitle = R.string.syncing_title
    /**
     * Free and pro texts are separate ids, so the caller picks one from each pair rather than
     * formatting one string.
     */
    @JvmField val teamDescriptionFree = R.string.team_description_free
    @JvmField val teamDescriptionPro = R.string.team_description_pro
    @JvmField val teamTitleFree = R.string.team_title_free
    @JvmField val teamTitlePro = R.string.team_title_pro
    @JvmField val willGetHeaderFree = R.string.will_get_header_free
    @JvmField val willGetHeaderPro = R.string.will_get_header_pro
}

/*
 * Maps each BenefitIcon2 constant to its drawable resource id in DrawableRes, so callers can keep
 * a plain enum value and turn it into the platform Int only when an image is drawn.
 */
package app.benefit

import app.benefit.BenefitIcon2.*
import app.common2.DrawableRes

/**
 * The when covers every constant and has no else branch, so a new BenefitIcon2 constant stops
 * compilation here until it gets its own mapping.
 */
fun BenefitIcon2.toDrawableRes(): Int =
    when (this) {
        BENEFIT_EASY_SCHEDULES -> DrawableRes.benefit_easy_schedules
        BENEFIT_ALARMS -> DrawableRes.benefit_alarms
        BENEFIT_EXPORT_PDF -> DrawableRes.benefit_export_pdf
        BENEFIT_SYNCING -> DrawableRes.benefit_syncing
        BENEFIT_INSTANT_SAVING -> DrawableRes.benefit_instant_saving
        BENEFIT_NO_ADS -> DrawableRes.benefit_no_ads
        BENEFIT_TEAM -> DrawableRes.benefit_team
        IC_VERIFIED -> DrawableRes.ic_verified
        ICON_SYNCHRONIZATION -> DrawableRes.icon_synchronization
        ICON_BACK_UP -> DrawableRes.icon_back_up
        ICON_ADS -> DrawableRes.icon_ads
        ICON_ALARM -> DrawableRes.icon_alarm
        ICON_ALL_SCHEDULES -> DrawableRes.icon_all_schedules
        ICON_CLOUD_SAVE -> DrawableRes.icon_cloud_save
        ICON_CLOUD_SYNCH -> DrawableRes.icon_cloud_synch
        ICON_LOCAL_SAVE -> DrawableRes.icon_local_save
        ICON_PDF -> DrawableRes.icon_pdf
    }

/*
 * Names the icons that toDrawableRes turns into drawable ids; every constant added here needs a
 * matching branch in that function.
 */
package app.benefit

enum class BenefitIcon2 {
    BENEFIT_EASY_SCHEDULES,
    BENEFIT_ALARMS,
    BENEFIT_EXPORT_PDF,
    BENEFIT_SYNCING,
    BENEFIT_INSTANT_SAVING,
    BENEFIT_NO_ADS,
    BENEFIT_TEAM,
    IC_VERIFIED,
    ICON_SYNCHRONIZATION,
    ICON_BACK_UP,
    ICON_ADS,
    ICON_ALARM,
    ICON_ALL_SCHEDULES,
    ICON_CLOUD_SAVE,
    ICON_CLOUD_SYNCH,
    ICON_LOCAL_SAVE,
    ICON_PDF
}

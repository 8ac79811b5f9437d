/*
 * Declares read-only app settings: ads, purchase screen options, app rater visibility and sync
 * frequency.
 */
package app.settings2

interface AppConfig {
    val showAds : Boolean
    val showAdsOnStartup : Boolean
    val purchaseScreenType : String
    val discountPercent: Int
    val purchaseScreenShouldSnapItems : Boolean
    val showAppRater : Boolean
    val syncFrequencyMinutes : Long
}

/*
 * Serves AppConfig values from Firebase Remote Config, which is set up once in the constructor;
 * each property getter reads the currently activated value on every access, so results can change
 * once a fetch is activated.
 */
package app.settings2

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import pro.lanrorio.shiftschedule.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.Logger
import java.util.concurrent.TimeUnit

class RemoteAppConfig(private val logger : Logger) : AppConfig {
    private val remoteConfig: FirebaseRemoteConfig
    init {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.DAYS.toSeconds(1))
            .build()
        // The settings, bundled XML defaults and fetch are started asynchronously and never
        // awaited, so early reads may see defaults until activation completes; the one-day minimum
        // interval limits how often fetches reach the server.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate()
        remoteConfig = firebaseRemoteConfig
    }
    
    override val showAds: Boolean
        get() {
                val grp = remoteConfig.getBoolean("show_ads")
                // Each read of either ad flag is logged at error level.
                logger.e("show_ads: $grp")
                return grp
            }
    override val showAdsOnStartup: Boolean
        get(){
            val grp = remoteConfig.getBoolean("show_ads_on_startup")
            logger.e("show_ads_on_startup: $grp")
            return grp
        }
    override val purchaseScreenType: String
        get() {
            return remoteConfig.getString("purchase_screen_type")
        }
    override val discountPercent: Int
        get() {
            // The remote value is read as a Long; toInt() truncates values outside the Int range.
            return remoteConfig.getLong("discount_percent").toInt()
        }
    override val purchaseScreenShouldSnapItems: Boolean
        get() {
            return remoteConfig.getBoolean("purchase_screen_should_snap_items")
        }
    override val showAppRater: Boolean
        get() {
            return remoteConfig.getBoolean("show_app_rate")
        }
    override val syncFrequencyMinutes: Long
        get() {
            return remoteConfig.getLong("sync_frequency_minutes")
        }
}

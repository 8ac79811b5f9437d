/*
 * Stores, for each kind of promo event, the instant it was last shown, as an ISO-8601 string in
 * the shared promo_events preferences store. recordShown maps the event to a preferences key and
 * writes the time inside one DataStore edit. getLastShownTime maps the event to a key the same
 * way, reads one snapshot of the store and parses the string back into an Instant. Both mappings
 * must give the same key for an event, or a recorded time can never be read back.
 */
package app.promo.storage

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.Instant
import kotlinx.coroutines.flow.firstOrNull
import promotion.PromoEvent
import promotion.PromoStorage

class PromoEventDataStoreStorage(private val context: Context ) : PromoStorage {

    override suspend fun getLastShownTime(event: PromoEvent): Instant? {
        // Only the first emitted snapshot is read; if the data flow ends without emitting, the
        // result is null.
        val preferences = PromoEventDataStores.getPromoEventDataStore(context).data.firstOrNull() ?: return null
        // Event types not listed here have no key and always read as null. This mapping must match
        // the one in recordShown.
        val key = when (event) {
            is PromoEvent.ShareAppEvent -> EventKeys.getShareAppKey()
            is PromoEvent.RateUsEvent -> EventKeys.getRateUsKey()
            is PromoEvent.GetProEvent -> EventKeys.getProKey()
            is PromoEvent.MoreAppsEvent -> EventKeys.getMoreAppsKey()
            is PromoEvent.ShowAdEvent -> EventKeys.getShowAdKey()
            is PromoEvent.IdentifiedEvent -> {
                // This uses the same key format as recordShown. For example, id 42 gives
                // "custom_event_42_last_shown".
                stringPreferencesKey("custom_event_${event.id}_last_shown")
            }
            else -> return null
        }
        // A missing key gives null, but a stored string that is not in Instant.toString form makes
        // Instant.parse throw.
        return preferences[key]?.let { Instant.parse(it) }
    }

    override suspend fun recordShown(event: PromoEvent, time: Instant) {
        Log.d("PromoEventDataStoreStorage", "Saving event: ${event}")
        // edit applies the change atomically and suspends until it is written; events with no key
        // leave the stored values as they were.
        PromoEventDataStores.getPromoEventDataStore(context).edit { preferences ->
            val key = when (event) {
                is PromoEvent.ShareAppEvent -> EventKeys.getShareAppKey()
                is PromoEvent.RateUsEvent -> EventKeys.getRateUsKey()
                is PromoEvent.GetProEvent -> EventKeys.getProKey()
                is PromoEvent.MoreAppsEvent -> EventKeys.getMoreAppsKey()
                is PromoEvent.ShowAdEvent -> EventKeys.getShowAdKey()
                is PromoEvent.IdentifiedEvent -> {
                    // This format must match the one read in getLastShownTime, or times recorded
                    // for custom events are never found.
                    stringPreferencesKey("custom_event_${event.id}_last_shown")
                }
                else -> null
            }
            // Writing again for the same key replaces the earlier time, so only the latest showing
            // is kept.
            key?.let { preferences[it] = time.toString() }
        }
    }

    /**
     * Builds the fixed keys for the five built-in event kinds once, so both methods get the same
     * key instances.
     */
    private object EventKeys {
        private val shareAppKey = stringPreferencesKey("share_app_last_shown")
        private val rateUsKey = stringPreferencesKey("rate_us_last_shown")
        private val getProKey = stringPreferencesKey("get_pro_last_shown")
        private val moreAppsKey = stringPreferencesKey("more_apps_last_shown")
        private val showAdKey = stringPreferencesKey("show_ad_last_shown")
        fun getShareAppKey() = shareAppKey
        fun getRateUsKey() = rateUsKey
        fun getProKey() = getProKey
        fun getMoreAppsKey() = moreAppsKey
        fun getShowAdKey() = showAdKey
    }
}

/*
 * Provides the DataStore of preferences named promo_events from any Context. The delegate caches
 * the store it creates, so repeated calls return the same instance instead of opening the file
 * again.
 */
package app.promo.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

object PromoEventDataStores {
    private val Context.promoEventDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "promo_events")

    // Its own JVM name: the extension property's getter already takes getPromoEventDataStore(Context).
    @JvmName("promoEventDataStore")
    fun getPromoEventDataStore(context : Context): DataStore<Preferences> {
        return context.promoEventDataStore
    }
}

/*
 * Builds the promo event storage backed by PromoEventDataStoreStorage; each call creates a new
 * instance for the given Context.
 */
package app.provider

import android.content.Context
import app.promo.storage.PromoEventDataStoreStorage
import promotion.PromoStorage

class DataSourceFactory {
     fun createDataSource(context: Context): PromoStorage {
        val dataSource = PromoEventDataStoreStorage(context)
        return dataSource
    }

}

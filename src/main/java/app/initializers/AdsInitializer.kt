/*
 * Initializes the ads SDK in the background, but only for users without the pro purchase.
 */
package app.initializers

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class AdsInitializer(
    private val context: Context,
    private val billingRepository: BillingRepository,
    private val scope: CoroutineScope,
) : Initializer {

    override fun initialize(app: App) {
        scope.launch {
            // The pro check runs on the given scope, and only the SDK call is switched to the main
            // thread.
            if (!billingRepository.hasPro()) {
                withContext(Dispatchers.Main) {
                    MobileAds.initialize(context)
                }
            }
        }
    }
}

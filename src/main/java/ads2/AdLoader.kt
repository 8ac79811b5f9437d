/*
 * Starts an interstitial ad load and exposes its outcome as a Deferred, bridging the SDK's load
 * callback into a coroutine with suspendCoroutine. The Deferred completes with the loaded ad, or
 * with null when loading fails, so callers never see a load exception.
 */
package ads2

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdLoader(
    private val context: Context,
    private val logger: Logger
) {
    /**
     * async starts at once on a new Main-dispatched scope, so the load begins when this is called,
     * not when the result is awaited.
     */
    fun loadAd(adUnitId: String): Deferred<InterstitialAd?> = CoroutineScope(Dispatchers.Main).async {
        val adRequest = AdRequest.Builder().build()

        suspendCoroutine {
            InterstitialAd.load(
                context,
                adUnitId,
                adRequest,
                object : InterstitialAdLoadCallback() {

                    override fun onAdLoaded(ad: InterstitialAd) {
                        logger.e("Ad was preloaded.")
                        it.resume(ad)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        val error = "domain: ${adError.domain}, " +
                                "code: ${adError.code}, " +
                                "message: ${adError.message}"
                        logger.e(error)
                        // Resuming with null lets callers treat a failed load the same as no ad.
                        it.resume(null)
                    }
                }
            )
        }
    }
}

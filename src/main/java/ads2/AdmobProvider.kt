/*
 * Keeps one preloaded interstitial ready and shows it on request. Lifecycle events from the scope
 * manager start a load on each start and, 30 seconds after a stop, drop the pending ad unless a
 * new start cancels that job first. loadAndShowAd awaits the current load, shows the ad, then
 * suspends until it is dismissed or fails to show, after which a fresh load begins. Every read and
 * write of the ad reference goes through lock.
 */
package ads2

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.promotion.AdDisplayer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdmobProvider(
    private val logger: Logger,
    lifecycleOwner: LifecycleOwner,
    private val adLoader: AdLoader,
) : AdDisplayer {

    private val lock = Any()

    private val coroutineScopeManager = CoroutineScopeManager(
        lifecycleOwner,
        onStart = ::onStart,
        onStop = ::onStop
    )

    private var job: Job? = null

    @Volatile private var ad: Deferred<InterstitialAd?>? = null

    private fun onStart(coroutineScope: CoroutineScope) {
        // Cancelling the pending removal keeps an ad that was loaded before a short stop.
        job?.cancel()
        loadAd()
    }

    private fun onStop(coroutineScope: CoroutineScope): Job {
        return coroutineScope.launch {
            delay(30_000)

            synchronized(lock) {
                ad = null
            }

            val info = "Ad removed after 30 seconds in stopped state."
            logger.e(info)
        }.also {
            // Kept so the next onStart can cancel this delayed removal.
            job = it
        }
    }

    private fun loadAd() {
        synchronized(lock) {
            ad = adLoader.loadAd(AdUnitIds.adUnitId)
        }
    }

    override suspend fun loadAndShowAd(activity: Activity) {
        // Only the read is locked; the await runs outside it, so a slow load never holds the lock.
        val ad = synchronized(lock) {
            ad
        }?.await()

        suspendCoroutine {
            if (ad != null) {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        logger.e("Ad was dismissed.")

                        // The replacement load is launched through the manager's scope, which is
                        // created on demand if none exists.
                        coroutineScopeManager.scopeOrCreate().launch {
                            loadAd()
                        }

                        // Resuming only here makes loadAndShowAd return after the ad has closed.
                        it.resume(Unit)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        val info = "Ad failed to show: ${adError.message}"
                        logger.e(info)

                        coroutineScopeManager.scopeOrCreate().launch {
                            loadAd()
                        }

                        it.resume(Unit)
                    }

                    override fun onAdShowedFullScreenContent() {
                        logger.e("Ad showed fullscreen content.")
                        synchronized(lock) {
                            // Cleared once shown so a later call cannot show the same ad object
                            // again; the dismissal callback then loads a replacement.
                            this@AdmobProvider.ad = null
                        }
                    }
                }

                ad.show(activity)
            } else {
                logger.e("Ad wasn't ready yet.")
                // With no ad, the call returns at once without showing anything.
                it.resume(Unit)
            }
        }
    }
}

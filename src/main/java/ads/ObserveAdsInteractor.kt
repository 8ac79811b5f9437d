/*
 * Provides loaded interstitial ads as a flow to users without a paid plan. buildFlow takes
 * whichever comes first, the repository's plan or an empty string after two seconds, and only an
 * empty plan switches to adFlow. Ads reach the flow through adState: the load callback in
 * loadInterstitial stores each loaded ad, and AdCallback clears it when an ad is dismissed or
 * fails to show.
 */
package ads

import android.content.Context
import app.domain.usecase.ObservableInteractor
import ads2.AdUnitIds.adUnitId
import logging.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class ObserveAdsInteractor(
    private val context: Context,
    private val billingRepository: BillingRepository,
    private val logger: Logger,
) : ObservableInteractor<Unit, AdManagerInterstitialAd>() {

    /**
     * Holds the most recently loaded ad, or null while none is ready, and is shared by the load
     * and full-screen callbacks.
     */
    private val adState = MutableStateFlow<AdManagerInterstitialAd?>(null)

    private fun adFlow(): Flow<AdManagerInterstitialAd> {
        // Loading starts when collection begins; nulls are skipped and repeats dropped, so each
        // new ad gets a fresh AdCallback once.
        return adState
            .onStart { loadInterstitial() }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach { interstitialAd ->
                logger.debug("ad, onEach")
                interstitialAd.fullScreenContentCallback = AdCallback()
            }
    }

    private inner class AdCallback : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            logger.log("Ad was dismissed")
            // Clearing first means the next loaded ad follows a null, so distinctUntilChanged lets
            // it through.
            adState.value = null
            loadInterstitial()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            logger.log("Ad failed to show")
            // No reload happens here, so a new ad only arrives when something else calls
            // loadInterstitial.
            adState.value = null
        }

        override fun onAdShowedFullScreenContent() {
            logger.log("Ad showed")
            // Preloads the next ad while this one is on screen.
            loadInterstitial()
        }
    }

    private fun loadInterstitial() {
        val adLoadCallback = object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                logger.log("onAdLoaded")
                adState.value = interstitialAd
            }

            // Failures are only logged; adState keeps its previous value and no retry follows.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val error = "domain: ${adError.domain}, code: ${adError.code}, " +
                        "message: ${adError.message}"
                logger.log(error)
            }
        }
        val adRequest = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(context, adUnitId, adRequest, adLoadCallback)
    }

    override fun buildFlow(params: Unit): Flow<AdManagerInterstitialAd> {
        logger.log("createObservable")
        return selectFlow(
            flow1 = billingRepository.observePaidPlan(),
            // Falls back to an empty plan after two seconds
            flow2 = flow {
                delay(2000)
                emit("")
            }
        ).flatMapLatest { plan ->
            logger.log("get plan: $plan")
            // An empty plan, including the one from the timeout, turns on ads, and any non-empty
            // plan emits nothing.
            if (plan.isEmpty()) {
                adFlow()
            } else {
                emptyFlow()
            }
        }
    }
}

package app.initializers

import ads2.AdmobProvider
import analytics2.Analytics
import analytics2.EventBuilder
import analytics2.build as event
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common2.AppDispatchers
import app.promotion.PromoEventHelper
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import logging.Logger
import promotion.PromoEvent
import promotion.PromoStorage
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.startComposeInNewTask

class PromoEventsInitializer(
    private val context: Context,
    private val appPreferences: AppPreferences,
    private val billRepository: BillingRepository,
    private val appCoroutineDispatchers: AppDispatchers,
    private val storage: PromoStorage,
    private val analytics: Analytics,
    private val logger: Logger,
    private val admobProvider: AdmobProvider
) : Initializer {

    /**
     * Whole days since the first recorded launch, truncated; 36 hours (129,600,000 ms) gives 1.
     * Returns -1 when nothing is recorded yet.
     */
    private fun getInstallDays(): Long {
        val installTimestamp = appPreferences.installTimestamp
        if (installTimestamp == 0L) return -1

        val delta = System.currentTimeMillis() - installTimestamp
        return TimeUnit.MILLISECONDS.toDays(delta)
    }

    /**
     * Written only once, so the day count keeps measuring from the first launch. It runs before
     * the rules are set up, so they see a stored timestamp.
     */
    private fun recordInstallTimestamp() {
        if (appPreferences.installTimestamp == 0L) {
            appPreferences.installTimestamp = System.currentTimeMillis()
        }
    }

    private fun onEventInteracted(promoEvent: PromoEvent) {
        // Recording runs on the io dispatcher in the background; the analytics and flag updates
        // below do not wait for it.
        ProcessLifecycleOwner.get().lifecycleScope.launch(appCoroutineDispatchers.io) {
            storage.recordShown(promoEvent, Instant.now())
        }
        logger.log("Received event callback: $promoEvent")
        when (promoEvent) {
            is PromoEvent.RateUsEvent -> {
                analytics.trackNamed("promo_rate_us_event")
                // Once set, isRateUsAvailable returns false from then on, because the rule lambdas
                // read these preferences each time they run.
                appPreferences.appRated = true
            }

            is PromoEvent.ShareAppEvent -> {
                analytics.trackNamed("promo_shared_event")
                appPreferences.appShared = true
            }

            is PromoEvent.GetProEvent -> {
                analytics.trackNamed("promo_get_pro_event")
                startComposeInNewTask(context, ScreenName.PURCHASES)
            }

            // A single object, matched by equality rather than a type check.
            PromoEvent.NoEventAvailable -> {
                analytics.track(event { buildHappyMomentEvent() })
            }

            else -> Unit
        }
    }

    private fun EventBuilder.buildHappyMomentEvent() {
        setNameProvider { "promo_happy_moment_event" }
    }

    override fun initialize(app: App) {
        recordInstallTimestamp()
        ProcessLifecycleOwner.get().lifecycleScope.launch(appCoroutineDispatchers.io) {
            PromoEventHelper.initialize(
                context = app,
                storage = storage,
                promoEventRules = promoRules(
                    getPro = {
                        billRepository.hasPro()
                    },
                    shareAppAllowed = {
                        !appPreferences.appShared && getInstallDays() >= baseIndex
                    },
                    rateUsAllowed = {
                        !appPreferences.appRated && getInstallDays() >= baseCount
                    },
                    onEventInteracted = ::onEventInteracted
                ),
                themeWrapper = promoComposable,
                adsProvider = admobProvider
            )
        }
    }
}

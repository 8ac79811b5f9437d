/*
 * Sets up the in-app promotion rules at startup and handles the user's interaction with a
 * promotion. initialize first saves an install time if none is stored. It then launches a
 * coroutine on the IO dispatcher in the process lifecycle scope and gives PromoEventHelper the
 * rules from promoRules, a pass-through theme wrapper and the ad provider. The rule predicates
 * read billing and preference state each time they are called. onEventInteracted records the shown
 * event, sends analytics and then updates preferences or opens the purchases screen.
 */
package app.initializers

import ads2.AdmobProvider
import analytics2.Analytics
import analytics2.EventBuilder
import analytics2.build as event
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common2.AppDispatchers
import app.promotion.PromoEventHelper
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import logging.Logger
import promotion.PromoEvent
import promotion.PromoEventRuleBuilder
import promotion.PromoRule
import promotion.PromoStorage
import promotion.buildPromoEventRules
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.startComposeInNewTask

/**
 * This is the type of a wrapper that gets the promo content as a composable lambda;
 * promoComposable below simply invokes that lambda.
 */
typealias PromoComposable = @Composable (@Composable () -> Unit) -> Unit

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
     * Returns whole days since install, truncated, or -1 when no time is stored. For example, a
     * timestamp 36 hours old gives a delta of 129,600,000 ms, which toDays turns into 1.
     */
    private fun getInstallDays(): Long {
        val installTimestamp = appPreferences.installTimestamp
        if (installTimestamp == 0L) return -1

        val delta = System.currentTimeMillis() - installTimestamp
        return TimeUnit.MILLISECONDS.toDays(delta)
    }

    /**
     * Writes only while the stored value is still 0, so later starts keep the first recorded time.
     */
    private fun recordInstallTimestamp() {
        if (appPreferences.installTimestamp == 0L) {
            appPreferences.installTimestamp = System.currentTimeMillis()
        }
    }

    private fun onEventInteracted(promoEvent: PromoEvent) {
        // The shown time is stored asynchronously on the IO dispatcher, so the analytics and
        // preference updates below do not wait for it.
        ProcessLifecycleOwner.get().lifecycleScope.launch(appCoroutineDispatchers.io) {
            storage.recordShown(promoEvent, Instant.now())
        }
        logger.log("Received event callback: $promoEvent")
        when (promoEvent) {
            is PromoEvent.RateUsEvent -> {
                analytics.trackNamed("promo_rate_us_event")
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

            // When no promotion is available, the interaction is tracked as a happy-moment
            // analytics event built by the EventBuilder extension below.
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
        // Runs synchronously before the launch, so the share and rate predicates see a real day
        // count instead of -1 when they are evaluated.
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

    companion object {
        val promoComposable: PromoComposable = { it() }

        /**
         * Both thresholds are 0, so the share and rate rules only need an install time to be
         * recorded, because getInstallDays returns -1 otherwise.
         */
        val baseIndex = 0
        val baseCount = 0

        // Cooldowns, computed lazily on first use
        val shareAppCooldown by lazy {
            computeShareAppCooldown()
        }

        val proCooldown by lazy {
            computeProCooldown()
        }

        val rateUsCooldown by lazy {
            computeRateUsCooldown()
        }

        /**
         * Gives 60 seconds as an Int; the rate-us and share-app values below both give 86,400.
         */
        private fun computeProCooldown() = TimeUnit.MINUTES.toSeconds(1).toInt()

        private fun computeRateUsCooldown() = TimeUnit.DAYS.toSeconds(1).toInt()

        private fun computeShareAppCooldown() = TimeUnit.DAYS.toSeconds(1).toInt()

        fun promoRules(
            getPro: suspend () -> Boolean,
            shareAppAllowed: suspend () -> Boolean,
            rateUsAllowed: suspend () -> Boolean,
            onEventInteracted: (PromoEvent) -> Unit,
        ) = buildRules(getPro, shareAppAllowed, rateUsAllowed, onEventInteracted)

        /**
         * Maps each slot of buildPromoEventRules to a helper that configures the
         * PromoEventRuleBuilder it receives. The ad slot reuses the same pro check as the get-pro
         * slot.
         */
        private fun buildRules(
            getPro: suspend () -> Boolean,
            shareAppAllowed: suspend () -> Boolean,
            rateUsAllowed: suspend () -> Boolean,
            onEventInteracted: (PromoEvent) -> Unit,
        ): List<PromoRule> = buildPromoEventRules(
            shareAppRule = { applyShareAppRule(shareAppAllowed, this) },
            rateUsRule = { applyRateUsRule(rateUsAllowed, this) },
            getProRule = { applyProRule(getPro, this) },
            showAdRule = { applyReminderRule(getPro, this) },
            onEventInteracted = onEventInteracted,
        )

        private fun applyShareAppRule(
            shareAppAllowed: suspend () -> Boolean,
            rule: PromoEventRuleBuilder,
        ) {
            rule.isAvailableToShow = { shareAppAllowed() }
            rule.priority = shareAppCooldown
        }

        private fun applyRateUsRule(
            rateUsAllowed: suspend () -> Boolean,
            rule: PromoEventRuleBuilder
        ) {
            rule.isAvailableToShow = { rateUsAllowed() }
            rule.priority = rateUsCooldown
        }

        private fun applyProRule(
            getPro: suspend () -> Boolean,
            rule: PromoEventRuleBuilder,
        ) {
            // This rule and the reminder rule are both available only while billing reports no pro
            // purchase.
            rule.isAvailableToShow = { !getPro() }
            rule.priority = proCooldown
        }

        private fun applyReminderRule(
            getPro: suspend () -> Boolean,
            rule: PromoEventRuleBuilder,
        ) {
            rule.isAvailableToShow = { !getPro() }
            // Uses a fixed value of 30, while the other three rules take their priority from the
            // lazy companion values.
            rule.priority = 30
        }
    }
}

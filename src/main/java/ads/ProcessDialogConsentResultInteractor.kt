/*
 * Decides, after a consent dialog result, whether the user still has to act on ads consent. doWork
 * checks ads only for an Idle result and maps every other result to NO_ACTION_REQUIRED.
 * getRequiredActionOrNull reads the ads checker and, when ads are blocked for missing consent,
 * tracks an analytics event and reports ACTION_REQUIRED.
 */
package ads

import analytics2.Analytics
import analytics2.EventBuilder
import analytics2.build as event
import app.domain.usecase.ResultInteractor
import kotlinx.coroutines.flow.first
import logging.Logger

class ProcessDialogConsentResultInteractor(
    private val adsChecker: AdsChecker,
    private val analytics: Analytics,
    private val logger: Logger,
) : ResultInteractor<ConsentResult, ConsentStatus>() {

    override suspend fun doWork(params: ConsentResult): ConsentStatus {
        return when (params) {
            is ConsentResult.Idle -> getRequiredActionOrNull() ?: ConsentStatus.NO_ACTION_REQUIRED
            else -> ConsentStatus.NO_ACTION_REQUIRED
        }
    }

    suspend fun getRequiredActionOrNull(): ConsentStatus? {
        // Only the first emitted check is used, and a null reason list counts as no missing
        // consent, so null is returned.
        return when (val checkResult = adsChecker.canShowAds().first()) {
            is AdsCheckResult.Blocked -> when {
                checkResult.reasons?.contains(AdsBlockReason.NO_CONSENT) == true -> {
                    analytics.track(event { logNoConsentEvent() })
                    logger.d("No user consent to show ads")
                    ConsentStatus.ACTION_REQUIRED
                }
                else -> null
            }
            else -> null
        }
    }

    private fun EventBuilder.logNoConsentEvent() {
        setNameProvider { getEventName() }
    }

    private fun getEventName(): String {
        return "no_ads_consent"
    }
}

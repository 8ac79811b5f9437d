/*
 * Merges user consent, paid plan status and a remote config flag into a stream of ad decisions,
 * collecting every blocking reason rather than stopping at the first.
 */
package ads

import app.settings2.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class AdsCheckerImpl(
  private val canShowAdsFromUserConsent: CanShowAdsFromUserConsent,
  private val billingRepository: BillingRepository,
  private val remoteConfigRepository: AppConfig
) : AdsChecker {

  override fun canShowAds(): Flow<AdsCheckResult> {
    // combine emits only after all three sources have emitted, and the config flag is read once,
    // when this method is called.
    return combine(
      canShowAdsFromUserConsent.canShowAds(),
      billingRepository.observePaidPlan()
        .map { !it.isBlank() },
      flowOf(remoteConfigRepository.showAds)
    ) { hasConsentNow, hasProNow, shouldShowAds ->
      val reasons = mutableListOf<AdsBlockReason>()
      if (!hasConsentNow) {
        reasons.add(AdsBlockReason.NO_CONSENT)
      }
      if (hasProNow) {
        reasons.add(AdsBlockReason.HAS_PRO)
      }
      if (!shouldShowAds) {
        reasons.add(AdsBlockReason.DISABLED_REMOTELY)
      }

      // Example: consent given, no paid plan and the flag off gives Blocked([DISABLED_REMOTELY]).
      if (reasons.isEmpty()) {
        AdsCheckResult.Allowed
      } else {
        AdsCheckResult.Blocked(reasons)
      }
    }
  }

  override suspend fun canShowAdsOnStartup(): Boolean {
    return remoteConfigRepository.showAdsOnStartup
  }
}

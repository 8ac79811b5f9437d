/*
 * Contract for observing ad eligibility and a one-off startup check.
 */
package ads

import kotlinx.coroutines.flow.Flow

interface AdsChecker {
  fun canShowAds(): Flow<AdsCheckResult>
  suspend fun canShowAdsOnStartup(): Boolean
}

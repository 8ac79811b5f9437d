package ads

import kotlinx.coroutines.flow.Flow

/**
 * Emits whether the stored consent currently permits ads.
 */
interface CanShowAdsFromUserConsent {
  fun canShowAds(): Flow<Boolean>
}

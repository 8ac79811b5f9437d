/*
 * Stores and reads the last time each promo event was shown.
 */
package promotion

import java.time.Instant

interface PromoStorage {
  suspend fun getLastShownTime(event: PromoEvent): Instant?
  suspend fun recordShown(event: PromoEvent, time: Instant)
}

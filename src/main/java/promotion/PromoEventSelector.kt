/*
 * Picks a random promo event among the rules of the wanted type whose own check passes and whose
 * cooldown has elapsed. It only reads last-shown times from storage and falls back to
 * NoEventAvailable.
 */
package promotion

import android.util.Log
import java.time.Instant
import java.time.temporal.ChronoUnit

class PromoEventSelector(private val storage: PromoStorage, private val eventRules: List<PromoRule>) {
  /**
   * Rules match on runtime class only, so the wanted event's fields are ignored; null keeps every
   * rule.
   */
  suspend fun getCurrentPromoEvent(wanted: PromoEvent?): PromoEvent {
    // filter by wanted
    val wantedRules = eventRules.filter { wanted == null || it.promoEvent::class.java == wanted::class.java }

    // filter by available criteria
    val availables = wantedRules
      .filter { rule: PromoRule ->
        val isAvailableToShow: Boolean = if (rule.checkAvailable()) {
          val now = Instant.now()
          val lastShown = storage.getLastShownTime(rule.promoEvent)
          // Priority is used as a minimum gap in seconds: with priority 3600 and a last show 1800
          // s ago, the rule is skipped.
          lastShown == null || ChronoUnit.SECONDS.between(lastShown, now) >= rule.priority
        } else false

        Log.d("PromoEventSelector", "rule ${rule.promoEvent::class.java.name} isAvailableToShow: $isAvailableToShow")
        isAvailableToShow
      }
      .map { it.promoEvent }

    val selected = availables.randomOrNull()

    Log.d("PromoEventSelector", "selected to show: ${selected?.javaClass?.name}")
    // randomOrNull gives null on an empty list, which maps to NoEventAvailable.
    return selected ?: PromoEvent.NoEventAvailable
  }
}

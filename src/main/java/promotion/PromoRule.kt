/*
 * Pairs a promo event with a priority and a suspending availability check.
 */
package promotion

interface PromoRule {
    val priority: Int
    val promoEvent: PromoEvent
    suspend fun checkAvailable(): Boolean
}

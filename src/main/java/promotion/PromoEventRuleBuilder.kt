/*
 * Collects a priority and an availability check for one event, then turns them into a PromoRule.
 */
package promotion

class PromoEventRuleBuilder(val promoEvent: PromoEvent) {
    /**
     * Int.MAX_VALUE marks the rule as unconfigured, and buildPromoEventRules drops such rules.
     */
    var priority: Int = Int.MAX_VALUE
    var isAvailableToShow: suspend () -> Boolean = { false }

    /**
     * The rule reads the builder's properties on each access, so later changes to the builder show
     * through.
     */
    fun toRule(): PromoRule =
        object : PromoRule {
            override val priority
                get() = this@PromoEventRuleBuilder.priority
            override val promoEvent
                get() = this@PromoEventRuleBuilder.promoEvent
            override suspend fun checkAvailable(): Boolean {
                return this@PromoEventRuleBuilder.isAvailableToShow()
            }
        }
}

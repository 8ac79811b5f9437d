/*
 * Builds the rule list. Every built-in event except ShowAdEvent gets the shared onEventInteracted
 * callback, and each one's builder lambda sets its priority and availability. Custom rules are
 * appended, and any rule whose priority is still Int.MAX_VALUE is dropped; the list is not sorted
 * by priority.
 */
package promotion

fun buildPromoEventRules(
    shareAppRule: PromoEventRuleBuilder.() -> Unit = {},
    rateUsRule: PromoEventRuleBuilder.() -> Unit = {},
    getProRule: PromoEventRuleBuilder.() -> Unit = {},
    moreAppsRule: PromoEventRuleBuilder.() -> Unit = {},
    showAdRule: PromoEventRuleBuilder.() -> Unit = {},
    customEventRues: List<PromoRule> = emptyList(),
    onEventInteracted: (PromoEvent) -> Unit,
): List<PromoRule> = mutableListOf<PromoRule>().apply {
    // An empty lambda leaves the priority at MAX_VALUE, so with all defaults only custom rules
    // that have another priority remain.
    add(PromoEventRuleBuilder(PromoEvent.ShareAppEvent(onEventInteracted)).apply(shareAppRule).toRule())
    add(PromoEventRuleBuilder(PromoEvent.RateUsEvent(onEventInteracted)).apply(rateUsRule).toRule())
    add(PromoEventRuleBuilder(PromoEvent.GetProEvent(onEventInteracted)).apply(getProRule).toRule())
    add(PromoEventRuleBuilder(PromoEvent.MoreAppsEvent(onEventInteracted)).apply(moreAppsRule).toRule())
    add(PromoEventRuleBuilder(PromoEvent.ShowAdEvent).apply(showAdRule).toRule())
    addAll(customEventRues)
}.toList().filter { it.priority != Int.MAX_VALUE }

package app.initializers

import androidx.compose.runtime.Composable
import java.util.concurrent.TimeUnit
import promotion.PromoEvent
import promotion.PromoEventRuleBuilder
import promotion.PromoRule
import promotion.buildPromoEventRules

typealias PromoComposable = @Composable (@Composable () -> Unit) -> Unit

val promoComposable: PromoComposable = { it() }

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
 * 60 seconds; proCooldown becomes the pro rule's priority.
 */
private fun computeProCooldown() = TimeUnit.MINUTES.toSeconds(1).toInt()

/**
 * 86400 seconds, one day, the same value as the share-app cooldown.
 */
private fun computeRateUsCooldown() = TimeUnit.DAYS.toSeconds(1).toInt()

private fun computeShareAppCooldown() = TimeUnit.DAYS.toSeconds(1).toInt()

fun promoRules(
    getPro: suspend () -> Boolean,
    shareAppAllowed: suspend () -> Boolean,
    rateUsAllowed: suspend () -> Boolean,
    onEventInteracted: (PromoEvent) -> Unit,
) = buildRules(getPro, shareAppAllowed, rateUsAllowed, onEventInteracted)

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
    // Priority receives the cooldown in seconds, here 86400, equal to rate-us, so these two rules
    // tie.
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
    // Offered only while getPro returns false; the reminder rule uses the same check.
    rule.isAvailableToShow = { !getPro() }
    rule.priority = proCooldown
}

private fun applyReminderRule(
    getPro: suspend () -> Boolean,
    rule: PromoEventRuleBuilder,
) {
    rule.isAvailableToShow = { !getPro() }
    // Fixed at 30, below the pro rule's 60.
    rule.priority = 30
}

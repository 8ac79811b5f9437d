package purchase.ui

import pro.lanrorio.shiftschedule.data.purchase.PaidPlan

/**
 * Returns the plan's SKU title with a trailing parenthesized suffix removed.
 * If there is no such suffix, the title is returned unchanged.
 */
fun PaidPlan.planTitle(): String {
    // The match is greedy and needs a space before "(": "Pro (a) (b)" becomes "Pro".
    return skuDetails.title.replace(Regex(""" \(.*\)${'$'}"""), "")
}

/*
 * States a paid plan can be in, kept with its SkuDetails inside PaidPlan.
 */
package pro.lanrorio.shiftschedule.data.purchase

import androidx.annotation.Keep

@Keep
enum class PlanState {
    AVAILABLE, CURRENT, PENDING, UNAVAILABLE
}

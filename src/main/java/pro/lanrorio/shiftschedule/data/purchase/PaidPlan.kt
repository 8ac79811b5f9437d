/*
 * Pairs a billing SkuDetails with the plan's state so one card can show both.
 */
package pro.lanrorio.shiftschedule.data.purchase

import androidx.annotation.Keep
import com.android.billingclient.api.SkuDetails

@Keep
data class PaidPlan(
    val skuDetails: SkuDetails,
    val planState: PlanState
)

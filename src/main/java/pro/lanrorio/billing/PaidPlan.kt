/*
 * Pairs a store product's details with that plan's current state.
 */
package pro.lanrorio.billing

import androidx.annotation.Keep
import com.android.billingclient.api.SkuDetails

@Keep
data class PaidPlan(val skuDetails: SkuDetails, val planState: PlanState)

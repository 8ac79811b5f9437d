/*
 * Declares the billing operations as an interface. Plans, the paid plan and purchases are exposed
 * as Flows. Refreshing, buying, acknowledging, consuming and saving purchases are suspend calls.
 */
package pro.lanrorio.shiftschedule.repository.billing

import billingresult.BillingResults.PurchaseFlowResult

import android.app.Activity

import kotlinx.coroutines.flow.Flow

import com.android.billingclient.api.Purchase
import com.google.firebase.auth.UserInfo

import pro.lanrorio.shiftschedule.data.purchase.AppPurchase
import pro.lanrorio.shiftschedule.data.purchase.InAppSku
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan

interface BillingRepository {
    fun observePlans(): Flow<List<PaidPlan>>
    /**
     * The paid plan is exposed as a String rather than a PaidPlan.
     */
    fun observePaidPlan(): Flow<String>

    fun observePurchases(): Flow<List<Purchase>>
    suspend fun refreshPurchases()

    /**
     * The caller must pass an Activity for the purchase flow, and the outcome comes back wrapped
     * in a Result.
     */
    suspend fun buy(
        plan: PaidPlan,
        activity: Activity,
    ) : Result<PurchaseFlowResult>

    suspend fun acknowledgePurchases(items: List<Purchase>)

    suspend fun consumePurchase(sku: InAppSku)

    suspend fun getSavedPurchases(): List<AppPurchase>

    /**
     * Links a Firebase user with a Play Billing Purchase.
     */
    suspend fun savePurchaseToUserAccount(userInfo: UserInfo, purchase: com.android.billingclient.api.Purchase)

    suspend fun hasPro(): Boolean
}

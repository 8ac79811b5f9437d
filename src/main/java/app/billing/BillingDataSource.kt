package app.billing

import android.app.Activity
import billing.ConsumeResult
import billingresult.BillingResults.PurchaseFlowResult
import billing.SkuDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow

/**
 * Abstraction over the Google Play Billing Library, so that the rest of the app
 * does not depend on the BillingClient directly.
 */
interface BillingDataSource {

    /**
     * The outcome comes back in the returned Result, which callers must check. The purchase is
     * identified only by its token, not by a Purchase object.
     */
    suspend fun consumePurchase(purchaseToken: String): Result<ConsumeResult>

    /**
     * Unlike consumePurchase, this returns nothing, so the caller cannot tell success from failure
     * by its return value.
     */
    suspend fun acknowledgePurchase(purchase: Purchase)

    /**
     * Starts the billing flow that shows the purchase dialog for the given SKU.
     */
    suspend fun launchBillingFlow(
        sku: SkuDetails,
        activity: Activity
    ): Result<PurchaseFlowResult>

    /**
     * Looks up the details for the given SKU names.
     */
    suspend fun querySkuDetails(skuList: List<String>): Result<SkuDetailsResult>

    /**
     * Stream of the current purchases.
     */
    fun observePurchases(): Flow<List<Purchase>>
}

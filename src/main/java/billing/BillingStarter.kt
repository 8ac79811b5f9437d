/*
 * Queries in-app purchases once the shared purchase state is ready. It picks the async or legacy
 * query by BillingUtils.isSubscriptionSupported(). Either callback passes the stored purchases and
 * pending items to BillingUtils, then empties the purchase list.
 */
package billing

import android.content.Context

internal object BillingStarter {
    private fun clearPurchases() {
        val purchaseState = DateRangeViewModel.purchaseState
        BillingUtils.processPurchases(
            purchaseState.purchases(),
            purchaseState.pending()
        )
        // The list is emptied only after processing, so the next call sees just purchases added
        // since.
        purchaseState.purchases().clear()
    }

    @JvmStatic
    @Suppress("unused")
    fun initBilling(context: Context) {
        // Skip when the billing library is not on the classpath
        if (ClassChecker.findClass("com.android.billingclient.api.Purchase") == null) return

        val purchaseState = DateRangeViewModel.purchaseState
        val model = purchaseState.current(context) ?: return

        if (purchaseState.ready().get()) {
            if (BillingUtils.isSubscriptionSupported()) {
                model.queryPurchasesAsync("inapp") {
                    clearPurchases()
                }
            } else {
                model.queryPurchasesLegacy("inapp") {
                    clearPurchases()
                }
            }
        }
    }
}

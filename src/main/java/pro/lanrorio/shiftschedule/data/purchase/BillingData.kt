/*
 * Turns a billing-library Purchase into an AppPurchase, working out whether its sku is a one-time
 * or a subscription product.
 */
package pro.lanrorio.shiftschedule.data.purchase

import com.android.billingclient.api.Purchase
import java.util.Locale

/**
 * The check is case-sensitive against lowercased InAppSku names, so "pro_gold" gives "inapp" while
 * "PRO_GOLD" or "pro_month" gives "subs".
 */
fun getType(sku: String): String =
    if (InAppSku.values().map { it.toString().lowercase(Locale.ROOT) }.contains(sku))
        "inapp" else "subs"

fun Purchase.toAppPurchase(): AppPurchase {
    // single() throws unless the purchase holds exactly one sku.
    val sku = this.skus.single()
    return AppPurchase(
        (this.orderId ?: "").ifEmpty { "TEST_ORDER_ID" },
        this.purchaseToken,
        this.packageName,
        sku = sku,
        this.purchaseTime,
        this.isAutoRenewing,
        type = getType(sku)
    )
}

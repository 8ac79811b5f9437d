/*
 * Stores one purchase's order, token, package, sku, time, renewal flag and type as fixed values,
 * as built by Purchase.toAppPurchase.
 */
package pro.lanrorio.shiftschedule.data.purchase

import androidx.annotation.Keep

@Keep
class AppPurchase(
    val orderId: String,
    val purchaseToken: String,
    val packageName: String,
    val sku: String,
    val purchaseTime: Long,
    val autoRenewing: Boolean,
    val type: String
) {
    /**
     * The no-argument constructor fills every text field with an empty string, the time with 0 and
     * the renewal flag with false.
     */
    constructor() : this("", "", "", "", 0L, false, "")
}

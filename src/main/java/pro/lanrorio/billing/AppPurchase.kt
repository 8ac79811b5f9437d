/*
 * Immutable record of one store purchase; @Keep keeps it through code shrinking.
 */
package pro.lanrorio.billing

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
)

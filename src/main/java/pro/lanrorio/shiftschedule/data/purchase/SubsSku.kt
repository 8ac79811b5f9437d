/*
 * Subscription products; getType labels these, and any sku that matches no InAppSku name, as
 * "subs".
 */
package pro.lanrorio.shiftschedule.data.purchase

import androidx.annotation.Keep

@Keep
enum class SubsSku {
    PRO_MONTH, PRO_QUARTER, PRO_YEAR
}

/*
 * Names one-time products; getType matches skus against these names in lower case.
 */
package pro.lanrorio.shiftschedule.data.purchase

import androidx.annotation.Keep

@Keep
enum class InAppSku {
    PRO_GOLD
}

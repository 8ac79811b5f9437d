/*
 * Three subscription product constants; @Keep keeps their names through shrinking.
 */
package pro.lanrorio.billing

import androidx.annotation.Keep

@Keep
enum class SubsSku {
  PRO_MONTH, PRO_QUARTER, PRO_YEAR
}

/*
 * Possible states of a plan; @Keep preserves constant names under shrinking.
 */
package pro.lanrorio.billing

import androidx.annotation.Keep

@Keep
enum class PlanState {
  AVAILABLE,
  CURRENT,
  PENDING,
  UNAVAILABLE
}

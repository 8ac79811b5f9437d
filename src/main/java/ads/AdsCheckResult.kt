/*
 * Result of an ad check: allowed, or blocked with reasons.
 */
package ads

sealed class AdsCheckResult {
  object Allowed : AdsCheckResult()
  class Blocked(val reasons: List<AdsBlockReason>) : AdsCheckResult()
}

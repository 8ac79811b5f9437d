/*
 * Lists the reasons AdsCheckerImpl can give for blocking ads.
 */
package ads

enum class AdsBlockReason {
  HAS_PRO,
  DISABLED_REMOTELY,
  NO_CONSENT
}

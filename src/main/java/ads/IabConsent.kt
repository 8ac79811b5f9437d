package ads

import android.content.SharedPreferences

/**
 * Checks the stored IAB TCF strings for the consent needed to show ads.
 */
fun hasAdConsent(prefs: SharedPreferences): Boolean {
  // Purpose 1 consent
  // Vendor consent
  // Vendor legitimate interest
  // Purpose legitimate interest
  val purposeConsent: String = prefs
    .getString("IABTCF_PurposeConsents", "") ?: ""
  val vendorConsent: String = prefs
    .getString("IABTCF_VendorConsents", "") ?: ""
  val vendorLI: String = prefs
    .getString("IABTCF_VendorLegitimateInterests", "") ?: ""
  val purposeLI: String = prefs
    .getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
  // Vendor 755 is checked in both the consent and the legitimate interest strings
  val hasGoogleVendorConsent = hasBit(vendorConsent, 755)
  val hasGoogleVendorLI = hasBit(vendorLI, 755)

  // Purpose 1 needs explicit consent plus vendor 755 consent. Purposes 2, 7, 9 and 10 can each
  // pass through either legitimate interest or consent.
  return purposesConsented(listOf(1), purposeConsent, hasGoogleVendorConsent) && legitimateVendorsAllowed(
    listOf(2, 7, 9, 10),
    purposeConsent,
    purposeLI,
    hasGoogleVendorConsent,
    hasGoogleVendorLI
  )
}

/**
 * The index is 1-based: "0100" with index 2 gives true. A string shorter than the index, including
 * an empty one, gives false.
 */
private fun hasBit(input: String, index: Int): Boolean {
  return input.length >= index && input[index - 1] == '1'
}

private fun purposesConsented(purposes: List<Int>, purposeConsent: String, hasVendorConsent: Boolean): Boolean {
  return purposes.all { hasBit(purposeConsent, it) } && hasVendorConsent
}

private fun legitimateVendorsAllowed(purposes: List<Int>, purposeConsent: String, purposeLI: String, hasVendorConsent: Boolean, hasVendorLI: Boolean): Boolean {

  return purposes.all { num ->
    (hasBit(purposeLI, num) && hasVendorLI) || (hasBit(purposeConsent, num) && hasVendorConsent)
  }
}

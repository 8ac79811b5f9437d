// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

/** A response code with its debug message. */
public final class BillingResult {
  private final int responseCode;
  private final String debugMessage;

  BillingResult(int responseCode, String debugMessage) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getDebugMessage() {
    return debugMessage;
  }
}

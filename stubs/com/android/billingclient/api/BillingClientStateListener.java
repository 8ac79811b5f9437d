// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
  void onBillingSetupFinished(BillingResult billingResult);

  void onBillingServiceDisconnected();
}

// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

public class BillingFlowParams {
  private final SkuDetails skuDetails;

  private BillingFlowParams(SkuDetails skuDetails) {
    this.skuDetails = skuDetails;
  }

  SkuDetails getSkuDetails() {
    return skuDetails;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private SkuDetails skuDetails;

    private Builder() {}

    public Builder setSkuDetails(SkuDetails skuDetails) {
      this.skuDetails = skuDetails;
      return this;
    }

    public BillingFlowParams build() {
      if (skuDetails == null) {
        throw new IllegalArgumentException("SkuDetails must be set");
      }
      return new BillingFlowParams(skuDetails);
    }
  }
}

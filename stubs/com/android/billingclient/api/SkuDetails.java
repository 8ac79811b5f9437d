// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store details read from the store's JSON record; queries yield only those that a test
 * hands to {@link BillingClient#setTestProducts}.
 */
public class SkuDetails {
  private final String originalJson;
  private final JSONObject json;

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this.originalJson = jsonSkuDetails;
    this.json = new JSONObject(jsonSkuDetails);
  }

  public String getSku() {
    return json.optString("productId");
  }

  public String getTitle() {
    return json.optString("title");
  }

  public String getPrice() {
    return json.optString("price");
  }

  public long getPriceAmountMicros() {
    return json.optLong("price_amount_micros");
  }

  public String getPriceCurrencyCode() {
    return json.optString("price_currency_code");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SkuDetails && originalJson.equals(((SkuDetails) o).originalJson);
  }

  @Override
  public int hashCode() {
    return originalJson.hashCode();
  }

  @Override
  public String toString() {
    return "SkuDetails: " + originalJson;
  }
}

// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase read from a JSON record with the fields of its getters. The client never yields one;
 * only a test builds one and hands it to {@link BillingClient#setTestPurchases}.
 */
public class Purchase {
  private final String originalJson;
  private final JSONObject json;

  /**
   * The signature is dropped here, while the library keeps it and returns it from getSignature.
   */
  public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
    this.originalJson = jsonPurchaseInfo;
    this.json = new JSONObject(jsonPurchaseInfo);
  }

  /** The store's record of this purchase once acknowledged. */
  Purchase acknowledged() {
    try {
      return new Purchase(new JSONObject(originalJson).put("acknowledged", true).toString(), "");
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getOrderId() {
    return json.optString("orderId");
  }

  public String getPackageName() {
    return json.optString("packageName");
  }

  public ArrayList<String> getSkus() {
    ArrayList<String> skus = new ArrayList<>();
    JSONArray array = json.optJSONArray("skus");
    for (int i = 0; array != null && i < array.length(); i++) {
      skus.add(array.optString(i));
    }
    return skus;
  }

  public long getPurchaseTime() {
    return json.optLong("purchaseTime");
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public boolean isAcknowledged() {
    return json.optBoolean("acknowledged");
  }

  public boolean isAutoRenewing() {
    return json.optBoolean("autoRenewing");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Purchase && originalJson.equals(((Purchase) o).originalJson);
  }

  @Override
  public int hashCode() {
    return originalJson.hashCode();
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + originalJson;
  }
}

// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), not served here: answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A client with no store behind it. It connects at once, finds no products and no purchases, and
 * every billing flow ends with BILLING_UNAVAILABLE. Only a test may hand it products, through
 * {@link #setTestProducts}, and purchases, through {@link #setTestPurchases}, which the store then
 * reports to each connected client's listener as it does a finished purchase; acknowledging and
 * consuming act on those, and an acknowledged purchase is queried as acknowledged from then on.
 */
public class BillingClient {

  public @interface ConnectionState {
    int DISCONNECTED = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int CLOSED = 3;
  }

  public @interface BillingResponseCode {
    int OK = 0;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_NOT_OWNED = 8;
    int SERVICE_DISCONNECTED = -1;
  }

  /** Purchases by SKU type ("inapp", "subs"), set by tests only. */
  private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

  /** Products by SKU type, set by tests only. */
  private static final Map<String, List<SkuDetails>> testProducts = new HashMap<>();

  /** The clients built in this process, held weakly: the store reports purchases to them. */
  private static final Map<BillingClient, Boolean> clients = new WeakHashMap<>();

  private final PurchasesUpdatedListener listener;
  private int connectionState = ConnectionState.DISCONNECTED;

  private BillingClient(PurchasesUpdatedListener listener) {
    this.listener = listener;
    synchronized (testPurchases) {
      clients.put(this, Boolean.TRUE);
    }
  }

  /** Test hook: the purchases of one SKU type that the queries return from now on. */
  public static void setTestPurchases(String skuType, List<Purchase> purchases) {
    List<BillingClient> connected = new ArrayList<>();
    synchronized (testPurchases) {
      testPurchases.put(skuType, new ArrayList<>(purchases));
      for (BillingClient client : clients.keySet()) {
        if (client.connectionState == ConnectionState.CONNECTED) {
          connected.add(client);
        }
      }
    }
    for (BillingClient client : connected) {
      client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
    }
  }

  /** Test hook: the products of one SKU type that the store offers from now on. */
  public static void setTestProducts(String skuType, List<SkuDetails> products) {
    synchronized (testProducts) {
      testProducts.put(skuType, new ArrayList<>(products));
    }
  }

  /**
   * The context is ignored here, while the library uses it to reach the Play Store service.
   */
  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public int getConnectionState() {
    return connectionState;
  }

  /**
   * Reports OK to the listener before returning, on any device, while the library binds to the
   * Play Store service and reports the outcome later.
   */
  public void startConnection(BillingClientStateListener listener) {
    connectionState = ConnectionState.CONNECTED;
    listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
  }

  /**
   * The listener runs before this method returns, while the library asks the Play Store and calls
   * back later.
   */
  public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
    if (connectionState != ConnectionState.CONNECTED) {
      listener.onSkuDetailsResponse(disconnected(), null);
      return;
    }
    List<SkuDetails> products = new ArrayList<>();
    synchronized (testProducts) {
      for (SkuDetails product : testProducts.getOrDefault(params.getSkuType(), new ArrayList<>())) {
        if (params.getSkusList().contains(product.getSku())) {
          products.add(product);
        }
      }
    }
    listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), products);
  }

  public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
    if (connectionState != ConnectionState.CONNECTED) {
      listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
      return;
    }
    List<Purchase> purchases;
    synchronized (testPurchases) {
      List<Purchase> set = testPurchases.get(skuType);
      purchases = set == null ? new ArrayList<>() : new ArrayList<>(set);
    }
    listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
  }

  /**
   * Shows no purchase screen and returns BILLING_UNAVAILABLE for every product, while the library
   * opens the Play purchase screen and returns OK once it is shown.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    return result(BillingResponseCode.BILLING_UNAVAILABLE,
        "Billing is unavailable: " + params.getSkuDetails().getSku() + " cannot be bought");
  }

  public void acknowledgePurchase(
      AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    listener.onAcknowledgePurchaseResponse(ownedResult(params.getPurchaseToken(), false));
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    listener.onConsumeResponse(ownedResult(params.getPurchaseToken(), true), params.getPurchaseToken());
  }

  /**
   * OK when a test purchase has the token (a consumed one is removed, an acknowledged one is kept as
   * acknowledged), else ITEM_NOT_OWNED.
   */
  private BillingResult ownedResult(String purchaseToken, boolean consume) {
    if (connectionState != ConnectionState.CONNECTED) {
      return disconnected();
    }
    synchronized (testPurchases) {
      for (List<Purchase> purchases : testPurchases.values()) {
        for (Purchase purchase : purchases) {
          if (purchase.getPurchaseToken().equals(purchaseToken)) {
            if (consume) {
              purchases.remove(purchase);
            } else {
              purchases.set(purchases.indexOf(purchase), purchase.acknowledged());
            }
            return result(BillingResponseCode.OK, "");
          }
        }
      }
    }
    return result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token");
  }

  private static BillingResult disconnected() {
    return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
  }

  private static BillingResult result(int responseCode, String debugMessage) {
    return new BillingResult(responseCode, debugMessage);
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;
    private boolean pendingPurchases;

    private Builder() {}

    public Builder enablePendingPurchases() {
      pendingPurchases = true;
      return this;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public BillingClient build() {
      if (listener == null) {
        throw new IllegalArgumentException("A PurchasesUpdatedListener is required");
      }
      if (!pendingPurchases) {
        throw new IllegalArgumentException("enablePendingPurchases() is required");
      }
      return new BillingClient(listener);
    }
  }
}

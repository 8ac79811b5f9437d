// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** No instance is ever handed out: every load fails with "no fill" on the main thread. */
public abstract class InterstitialAd {
  private FullScreenContentCallback fullScreenContentCallback;

  protected InterstitialAd() {}

  public static void load(Context context, String adUnitId, AdRequest adRequest,
      final InterstitialAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // Context and request are never read, and every load ends here after load has returned.
        loadCallback.onAdFailedToLoad(noFill(adUnitId));
      }
    });
  }

  /** Error code 3 is "no fill": the request was fine, there was no ad for it. */
  protected static LoadAdError noFill(String adUnitId) {
    return new LoadAdError(3, "No ad for " + adUnitId + ": ads are not served in this build",
        "com.google.android.gms.ads");
  }

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
    this.fullScreenContentCallback = fullScreenContentCallback;
  }

  public abstract void show(Activity activity);
}

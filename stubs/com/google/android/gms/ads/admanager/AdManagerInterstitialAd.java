// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** No instance is ever handed out: every load fails with "no fill" on the main thread. */
public abstract class AdManagerInterstitialAd extends InterstitialAd {

  public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest,
      final AdManagerInterstitialAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The request and context are never read; only the ad unit id reaches the error message.
        loadCallback.onAdFailedToLoad(noFill(adUnitId));
      }
    });
  }
}

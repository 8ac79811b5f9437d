// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {}

  public void onAdFailedToShowFullScreenContent(AdError adError) {}

  public void onAdShowedFullScreenContent() {}
}

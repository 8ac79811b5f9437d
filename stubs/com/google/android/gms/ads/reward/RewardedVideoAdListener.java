// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewarded(RewardItem reward);

  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdOpened();

  void onRewardedVideoAdLoaded();

  void onRewardedVideoStarted();

  void onRewardedVideoCompleted();
}

// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads.reward;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
  RewardedVideoAdListener getRewardedVideoAdListener();

  void setRewardedVideoAdListener(RewardedVideoAdListener listener);

  void loadAd(String adUnitId, AdRequest adRequest);

  void show();

  void resume(Context context);

  void pause(Context context);

  void destroy(Context context);
}

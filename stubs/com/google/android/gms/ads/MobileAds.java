// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.8), not served here: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
  private static RewardedVideoAd rewardedVideoAd;

  private MobileAds() {}

  /** Nothing to set up: no ad is ever fetched. */
  public static void initialize(Context context) {}

  /**
   * The context is ignored, and one ad object serves the whole process.
   */
  public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    if (rewardedVideoAd == null) {
      rewardedVideoAd = new UnfilledRewardedVideoAd();
    }
    return rewardedVideoAd;
  }

  /** Every load reports failure to its listener; show() has nothing to show. */
  private static final class UnfilledRewardedVideoAd implements RewardedVideoAd {
    private RewardedVideoAdListener listener;

    @Override
    public RewardedVideoAdListener getRewardedVideoAdListener() {
      return listener;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
      this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest adRequest) {
      // Like a real request, the answer comes later on the main thread: 3, no fill.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(3);
          }
        }
      });
    }

    @Override
    public void show() {}

    @Override
    public void resume(Context context) {}

    @Override
    public void pause(Context context) {}

    @Override
    public void destroy(Context context) {
      listener = null;
    }
  }
}

package ads

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * A full-screen ad the main screen shows: AdMob's interstitial, of which the ad manager's
 * interstitial is one kind.
 */
typealias Ad = InterstitialAd

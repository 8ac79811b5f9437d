/*
 * Forwards each interstitial ad the collected flow emits to the main view model as a show-ad
 * screen event.
 */
package pro.lanrorio.shiftschedule.screen.main

import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.FlowCollector

private class AdCollector(
    private val viewModel: MainViewModel
) : FlowCollector<InterstitialAd> {
    override suspend fun emit(value: InterstitialAd) {
        viewModel.sendEvent(MainScreenEvent.ShowAd(value))
    }
}

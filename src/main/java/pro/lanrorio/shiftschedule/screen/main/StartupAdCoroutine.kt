/*
 * Gets the ads interactor from the view model, suspends until its startup-ad flow emits, and
 * returns that first LoadResult.
 */
package pro.lanrorio.shiftschedule.screen.main

import ads.LoadResult
import kotlinx.coroutines.flow.first

private class StartupAdCoroutine(private val model: MainViewModel) {
    suspend operator fun invoke(): LoadResult =
        model.getAdsInteractor().get().observeStartupAd().first()
}

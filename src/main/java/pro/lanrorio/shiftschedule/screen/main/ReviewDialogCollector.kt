/*
 * Handles a ready review manager and review info by recording when the review dialog was shown. It
 * then asks the UI to launch the review flow.
 */
package pro.lanrorio.shiftschedule.screen.main

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.flow.FlowCollector

class ReviewDialogCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Pair<ReviewManager, ReviewInfo>> {
    override suspend fun emit(value: Pair<ReviewManager, ReviewInfo>) {
        val (manager, reviewInfo) = value
        // The timestamp is written before the effect is submitted.
        viewModel.appPreferences.get().reviewDialogShownTimestamp = System.currentTimeMillis()
        viewModel.submitUiEffect(MainScreenEvent.RequestReview(manager, reviewInfo))
    }
}

package pro.lanrorio.shiftschedule.screen.main

import W4.a_2
import W4.b_2
import kotlinx.coroutines.flow.FlowCollector

class ReviewDialogCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Pair<b_2, a_2>> {
    override suspend fun emit(value: Pair<b_2, a_2>) {
        val (manager, reviewInfo) = value
        // The timestamp is saved before the event is sent, so it persists even if sending fails.
        viewModel.appPreferences.get().reviewDialogShownTimestamp = System.currentTimeMillis()
        viewModel.sendEvent(MainScreenEvent.RequestReview(manager, reviewInfo))
    }
}

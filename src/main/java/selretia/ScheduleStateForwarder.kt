/*
 * Collects schedule UI states from a flow and posts each one, unchanged, to the view model's
 * scheduleState, so flow emissions reach LiveData observers.
 */
package selretia

import app.common.ext.postLiveValue
import app.common2.UiState
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.schedule.Schedule

internal class ScheduleStateForwarder(
    private val viewModel: SelreTiaViewModel
) : FlowCollector<UiState<Schedule>> {
    override suspend fun emit(value: UiState<Schedule>) {
        forwardState(value)
    }

    private suspend fun forwardState(state: UiState<Schedule>) {
        viewModel.scheduleState.postLiveValue(state)
    }
}

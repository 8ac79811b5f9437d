package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.FlowCollector

class JobCancelCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a true value cancels the signal. False values, or a null signal, do nothing.
        if (value) viewModel.navigationSignal?.cancel()
    }
}

/*
 * Counts loads in progress and exposes whether any are running. Callers either bracket work with
 * onLoadingStarted and onLoadingFinished or pass a LoadStatus flow to watchStatus, which collects
 * it in the given scope; both paths share one counter.
 */
package app.uimessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger

class Loader constructor(
        private val scope: CoroutineScope,
        private val logger: Logger
) {
    private val counter = ObservableLoadingCounter()

    val loading = counter.loading

    fun onLoadingStarted() {
        counter.increment()
    }

    fun onLoadingFinished() {
        counter.decrement()
    }

    fun watchStatus(flow: Flow<LoadStatus>, debugMessage: String) = scope.launch { collectStatus(flow, debugMessage) }

    private suspend fun collectStatus(poster: Flow<LoadStatus>, debugMessage: String) {
        poster.collect {
            when (it) {
                LoadStatus.Started -> counter.increment()
                LoadStatus.Finished -> counter.decrement()
                is LoadStatus.Failed -> {
                    logger.error(debugMessage, it.error)
                    // A failure also ends the load, so the count drops after logging.
                    counter.decrement()
                }
            }
        }
    }
}

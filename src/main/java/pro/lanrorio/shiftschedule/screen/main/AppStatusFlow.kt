/*
 * Adapts a flow of untyped lists into a flow of AppStatusViewState. Collecting it collects the
 * source, and the private collector wraps each list and forwards it to the caller's collector.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

class AppStatusFlow(
    private val source: Flow<List<*>>,
) : Flow<AppStatusViewState> {
    override suspend fun collect(collector: FlowCollector<AppStatusViewState>) {
        source.collect(AppStatusCollector(collector))
    }

    private class AppStatusCollector(
        private val collector: FlowCollector<AppStatusViewState>,
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            // Each list goes whole into the AppStatusViewState constructor, giving one state per
            // source emission.
            val mapped = AppStatusViewState(value)
            collector.emit(mapped)
        }
    }
}

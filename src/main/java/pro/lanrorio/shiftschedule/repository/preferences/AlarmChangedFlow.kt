package pro.lanrorio.shiftschedule.repository.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Turns every changed preference key into a Unit notification
class AlarmChangedFlow(
    private val source: Flow<String>
) : Flow<Unit> {
    /**
     * Each collection starts a new collection of source, with its own listener.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(AlarmChangedFlowCollector(collector))
    }
}

/*
 * Swaps each emitted preference key for a Unit and passes it to the wrapped collector.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import kotlinx.coroutines.flow.FlowCollector

class AlarmChangedFlowCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(Unit)
    }
}

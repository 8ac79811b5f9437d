/*
 * Maps each emitted string to whether it has any characters, forwarding one Boolean per source
 * emission to the downstream collector.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFlow(
    private val source: Flow<String>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NonEmptyCollector(collector))
    }

    private class NonEmptyCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Whitespace counts as content: " " gives true, and only "" gives false.
            val mapped = value.isNotEmpty()
            collector.emit(mapped)
        }
    }
}

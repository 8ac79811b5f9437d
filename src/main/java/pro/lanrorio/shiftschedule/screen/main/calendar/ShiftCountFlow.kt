/*
 * Turns a flow of shift lists into a flow of their sizes by collecting the source through
 * ShiftCountCollector on each collection.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Shift

class ShiftCountFlow(
    private val source: Flow<List<Shift>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ShiftCountCollector(collector))
    }
}

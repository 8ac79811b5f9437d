/*
 * Replaces each emitted shift list with its size, so an empty list is forwarded as zero.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Shift

class ShiftCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<List<Shift>> {
    override suspend fun emit(value: List<Shift>) {
        collector.emit(value.size)
    }
}

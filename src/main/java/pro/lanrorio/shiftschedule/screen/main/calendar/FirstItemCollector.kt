/*
 * Forwards only the Schedule half of each incoming pair to the wrapped collector, discarding the
 * second component whatever its type.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Schedule

class FirstItemCollector(
    private val collector: FlowCollector<Schedule>
) : FlowCollector<Pair<Schedule, *>> {
    override suspend fun emit(value: Pair<Schedule, *>) {
        collector.emit(value.first)
    }
}

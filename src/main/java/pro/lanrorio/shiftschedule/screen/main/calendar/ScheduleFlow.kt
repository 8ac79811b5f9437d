/*
 * Exposes only the Schedule from each pair in the source flow, collecting the source through
 * FirstItemCollector each time this flow is collected.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Schedule

class ScheduleFlow(private val source: Flow<Pair<Schedule, *>>) : Flow<Schedule> {
    override suspend fun collect(collector: FlowCollector<Schedule>) {
        source.collect(FirstItemCollector(collector))
    }
}

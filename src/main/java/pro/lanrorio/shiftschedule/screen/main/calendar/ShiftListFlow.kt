/*
 * Turns a flow of schedules into a flow of generated shift lists; each collection runs the source
 * through ShiftMappingCollector, which draws its dispatcher from the view model.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.Shift

class ShiftListFlow(
    private val source: Flow<Schedule>,
    private val model: CalendarViewModel
) : Flow<List<Shift>> {
    override suspend fun collect(collector: FlowCollector<List<Shift>>) {
        source.collect(ShiftMappingCollector(collector, model))
    }
}

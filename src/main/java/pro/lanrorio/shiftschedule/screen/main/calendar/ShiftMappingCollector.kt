/*
 * For each incoming schedule, calls generateShifts with the view model's default dispatcher and
 * forwards the list; the source cannot emit the next schedule until that emit returns.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.Shift
import shifts.generateShifts

class ShiftMappingCollector(
    private val collector: FlowCollector<List<Shift>>,
    private val model: CalendarViewModel
) : FlowCollector<Schedule> {
    override suspend fun emit(value: Schedule) {
        collector.emit(generateShifts(value, model.appCoroutineDispatchers.default))
    }
}

/*
 * Turns an optional selected-count and action-mode pair into a flow of InActionMode states, or a
 * single null when there is no pair.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.Pair
import pro.lanrorio.ui.calendar.InActionMode

private fun shiftFlatMapLatestTwo(model: CalendarViewModel, indexedShift: Pair<Int, Boolean>?) = if (indexedShift != null) {
    val (selectedCount, isInActionMode) = indexedShift
    // Emits only after both sources have produced a value, then again on each change; the
    // schedule's shifts are computed on the io dispatcher, and the count and flag stay fixed for
    // this flow.
    combine(
        model.predefinedShiftsRepository.observePredefinedShifts().flowOn(model.dispatchers.io),
        model.scheduleSelection.selectedSchedule()
            .map { (schedule, _) -> schedule }
            .map { schedule -> model.scheduleShifts(schedule) }
            .flowOn(model.dispatchers.io),
    ) { predefinedShifts, scheduleShifts ->
        InActionMode(selectedCount, isInActionMode, predefinedShifts, scheduleShifts)
    }
} else {
    flowOf(null)
}

package pro.lanrorio.shiftschedule.screen.main.calendar

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

// Pairs the number of selected shifts with the action mode flag while action mode is enabled
private fun shiftFlatMapLatestOne(model: CalendarViewModel, actionModeEnabled: Boolean) = if (actionModeEnabled) {
    // Emits only once both sources have a value, then again on each change of either.
    combine(
        model.shiftSelection.selectedShiftIndexes().map { it.size },
        model.isInActionMode.asFlow()
    ) { count, isInActionMode -> count to isInActionMode }
} else {
    // Null marks action mode as off.
    flowOf(null)
}

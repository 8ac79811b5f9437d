package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pro.lanrorio.shiftschedule.data.Schedule
import kotlin.Pair

// Emits true when a schedule is selected and it differs from the one in the incoming pair
private inline fun actionModeFlow(
    selectedDate: Flow<Pair<Schedule, String>>,
    model: CalendarViewModel
) = flow {
    selectedDate.collect {
        // model.selectedSchedule is read anew for every incoming pair, not captured once.
        emit(it.first != model.selectedSchedule && model.selectedSchedule != null)
    }
}

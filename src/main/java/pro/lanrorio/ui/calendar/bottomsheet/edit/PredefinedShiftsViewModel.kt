/*
 * Exposes one flow that pairs the predefined shifts from the repository with the shifts loaded for
 * the currently selected schedule, for screens that edit shifts. The repository is fetched, and
 * the combined flow is built, only the first time getShiftLists is called. After that, every call
 * returns the same flow.
 */
package pro.lanrorio.ui.calendar.bottomsheet.edit

import androidx.lifecycle.ViewModel
import app.common2.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository
import selection.ScheduleSelection
import shifts.loadScheduleShifts
import javax.inject.Provider

class PredefinedShiftsViewModel(
    repository: Provider<PredefinedShiftsRepository>,
    scheduleSelection: ScheduleSelection,
    private val dispatchers: AppDispatchers,
) : ViewModel() {
    // Pairs the predefined shifts with the shifts of the currently selected schedule.
    private val shiftLists: Lazy<Flow<Pair<List<Shift>, List<Shift>>>> = lazy {
        // Because this sits inside lazy, the Provider's get() runs once, on first access. The
        // combine emits only after both sides have produced a value, then again whenever either
        // one changes, and flowOn moves the loading onto the default dispatcher.
        repository.get().observePredefinedShifts()
            .flowOn(dispatchers.default)
            .combine(
                scheduleSelection.selectedSchedule().map { it.first }.map { schedule ->
                    loadScheduleShifts(schedule, dispatchers.default)
                }.flowOn(dispatchers.default),
            ) { predefinedShifts, shifts ->
                predefinedShifts to shifts
            }
    }

    /**
     * Each call returns the same cold flow, but each collector starts its own upstream collection.
     */
    fun getShiftLists(): Flow<Pair<List<Shift>, List<Shift>>> = shiftLists.value
}

/*
 * Exposes one flow that pairs the predefined shifts from the repository with the shifts worked out
 * for the schedule currently chosen in ScheduleSelection. Both sources run upstream on the default
 * dispatcher and are joined with combine. A new pair is emitted whenever either side changes, but
 * only after each side has emitted at least once.
 */
package edit

import androidx.lifecycle.ViewModel
import app.common2.AppDispatchers
import app.schedule.selection.ScheduleSelection
import dagger.Lazy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository

/**
 * Because the repository is injected as Lazy and shiftLists is a lazy property, repository.get()
 * is not called until shiftLists is first read.
 */
internal class PredefinedShiftsViewModel(
    repository: Lazy<PredefinedShiftsRepository>,
    scheduleSelection: ScheduleSelection,
    private val dispatchers: AppDispatchers,
) : ViewModel() {

    /** Predefined shifts paired with the shifts of the currently selected schedule. */
    val shiftLists: Flow<Pair<List<Shift>, List<Shift>>> by lazy {
        createShiftLists(repository, scheduleSelection)
    }

    private fun createShiftLists(
        repository: Lazy<PredefinedShiftsRepository>,
        scheduleSelection: ScheduleSelection,
    ): Flow<Pair<List<Shift>, List<Shift>>> {
        val predefinedShifts =
            repository.get().observePredefinedShifts().flowOn(dispatchers.defaultDispatcher)
        // Only the first element of each selection pair is used as the schedule, and
        // getAvailableShifts runs again for every new selection.
        val availableShifts: Flow<List<Shift>> = scheduleSelection.selection
            .map { it.first }.map {
                getAvailableShifts(
                    schedule = it,
                    dispatcher = dispatchers.defaultDispatcher
                )
            }.flowOn(dispatchers.defaultDispatcher)
        return combine(predefinedShifts, availableShifts) { predefined, available -> predefined to available }
    }

}

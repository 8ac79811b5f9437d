/*
 * Exposes one flow pairing the repository's predefined shifts with the shifts loaded from the
 * currently selected schedule, both computed on the default dispatcher. The flow is built lazily,
 * so the repository provider is resolved only on first access. combine emits once both sources
 * have emitted, and again whenever either changes.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.bottomsheet.edit

import androidx.lifecycle.ViewModel
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.AlarmSource
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository
import selection.ScheduleSelection
import shifts.ScheduleShifts
import app.common2.AppDispatchers

class PredefinedShiftsViewModel(
    repository: Provider<PredefinedShiftsRepository>,
    scheduleSelection: ScheduleSelection,
    private val dispatchers: AppDispatchers
) : ViewModel() {

    val shiftLists: Flow<Pair<List<AlarmSource>, List<AlarmSource>>> by lazy {
        val repoShifts =
            repository.get().observePredefinedShifts().flowOn(dispatchers.default)

        val userShifts = scheduleSelection.currentSelection()
            .map { (schedule) -> ScheduleShifts.load(schedule) }
            .flowOn(dispatchers.default)

        combine(repoShifts, userShifts) { a, b -> a to b }
    }
}

/*
 * Merges the schedule list from the use case with the current selection into one view state. Each
 * collection of state submits a load request first; initial reads the first emitted state to
 * preselect a schedule and team by id and name, while select sets the selection directly.
 */
package selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.schedule.ScheduleTeamInfo
import app.schedule.selection.ObserveScheduleInfoUseCase

class ScheduleTeamSelectionViewModel(
    private val observeScheduleTeamInfo: ObserveScheduleInfoUseCase,
) :
    ViewModel() {

    private val selection: MutableStateFlow<ScheduleTeamInfo?> = MutableStateFlow(null)

    val state = observeScheduleTeamInfo.observe()
        // Trigger loading once the state starts being collected.
        .onStart { observeScheduleTeamInfo.submit(Unit) }
        .onEach { }
        .combine(selection, ::ScheduleTeamSelectionViewState)

    fun initial(scheduleId: String, teamName: String) {
        viewModelScope.launch {
            // Collecting here also submits a load, and only the first emitted list is searched.
            val viewState = state.first()
            val (info, teamInfoList) = viewState.list
                .firstOrNull { (scheduleInfo, _) -> scheduleInfo.id == scheduleId }
                ?: return@launch
            // A missing team name leaves the selection unchanged.
            teamInfoList
                .firstOrNull { it.name == teamName }
                ?.let { selection.value = ScheduleTeamInfo(info, it) }
        }
    }

    fun select(info: ScheduleTeamInfo) {
        selection.value = info
    }
}

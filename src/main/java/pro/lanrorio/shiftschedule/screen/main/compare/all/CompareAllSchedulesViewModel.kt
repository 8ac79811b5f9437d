/*
 * Builds the state of the all-schedules comparison screen by combining the allowed schedules, the
 * enabled teams and a locally held compare mode into one CompareAllSchedulesState. setMode
 * switches the mode, and onTeamCheckedChanged runs the team update in viewModelScope.
 */
package pro.lanrorio.shiftschedule.screen.main.compare.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import compare.CompareAllSchedulesState
import compare.CompareMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import interactors.ObserveAllowedSchedulesInteractor
import interactors.ObserveEnabledTeamsInteractor
import interactors.UpdateEnabledScheduleTeamInteractor

class CompareAllSchedulesViewModel(
    observeAllowedSchedulesInteractor: ObserveAllowedSchedulesInteractor,
    observeEnabledTeamsInteractor: ObserveEnabledTeamsInteractor,
    private val updateEnabledScheduleTeam: UpdateEnabledScheduleTeamInteractor,
) : ViewModel() {

    /**
     * Starts in week mode; only setMode changes it.
     */
    private val mode = MutableStateFlow(CompareMode.WEEK)
    /**
     * combine waits until every source has emitted once, so collectors see the default
     * CompareAllSchedulesState until then.
     */
    val state = combine(
        observeAllowedSchedulesInteractor.execute(),
        observeEnabledTeamsInteractor.execute(),
        mode,
    ) { allowedSchedules, enabledTeams, mode ->
        CompareAllSchedulesState(
            allowedSchedules,
            enabledTeams,
            mode = mode,
        )
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), CompareAllSchedulesState())
        .onStart {
            // Because onStart follows stateIn, state is a plain Flow, and these calls run for each
            // new collector before it gets values.
            observeAllowedSchedulesInteractor(Unit)
            observeEnabledTeamsInteractor(Unit)
        }

    fun setMode(mode: CompareMode) {
        this.mode.value = mode
    }

    fun onTeamCheckedChanged(scheduleId: String, team: String, enabled: Boolean) {
        viewModelScope.launch {
            // The returned flow is collected with an empty block only to run the update, and it is
            // cancelled if the ViewModel is cleared.
            updateEnabledScheduleTeam(UpdateEnabledScheduleTeamInteractor.Params(scheduleId, team, enabled))
                .collect {}
        }
    }
}

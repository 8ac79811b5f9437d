/*
 * Builds the state for the compare-all-schedules screen by combining allowed schedules,
 * enabled-team entries and the chosen display mode into one view state. Collecting state submits a
 * request to both interactors so that their observe flows emit. setDisplayMode and
 * onTeamCheckedChanged are the inputs from the UI.
 */
package compare

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.compare.ObserveAllowedSchedulesInteractor
import app.domain.compare.ObserveEnabledTeamsInteractor
import app.domain.compare.UpdateExcludedTeamsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CompareAllSchedulesViewModel(
    observeAllowedSchedulesInteractor: ObserveAllowedSchedulesInteractor,
    observeEnabledTeamsInteractor: ObserveEnabledTeamsInteractor,
    private val updateEnabledScheduleTeam: UpdateExcludedTeamsUseCase
) : ViewModel() {

    /**
     * Starts at WEEK, the same as the view state's default, so the first combined value keeps the
     * week layout.
     */
    private val displayModeState = MutableStateFlow(DisplayMode.WEEK)

    /**
     * combine waits until all three sources have emitted once; until then collectors see the
     * default state, where initialLoading is true.
     */
    val state =
        combine(
            observeAllowedSchedulesInteractor.observe(),
            observeEnabledTeamsInteractor.observe(),
            displayModeState
        ) { schedules, excluded, displayMode ->
            CompareAllSchedulesViewState(
                schedules = schedules,
                excluded = excluded,
                displayMode = displayMode,
                initialLoading = false
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = CompareAllSchedulesViewState()
        ).onStart {
            // onStart is applied after stateIn, so the result is a plain Flow and both submits run
            // each time a new collector starts.
            observeAllowedSchedulesInteractor.submit(Unit)
            observeEnabledTeamsInteractor.submit(Unit)
        }

    fun setDisplayMode(mode: DisplayMode) {
        // A new value re-runs combine with the latest schedules and teams; an equal value emits
        // nothing.
        displayModeState.value = mode
    }

    fun onTeamCheckedChanged(scheduleId: String, team: String, enabled: Boolean) {
        // Runs in viewModelScope, so the update is cancelled when the view model is cleared; the
        // empty collect runs the flow and drops its values.
        viewModelScope.launch {
            updateEnabledScheduleTeam.executeAsFlow(
                UpdateExcludedTeamsUseCase
                    .Params(scheduleId, team, enabled)
            ).collect { }
        }
    }
}

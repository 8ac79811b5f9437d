/*
 * Exposes schedule loading as LiveData of UiState. Each list the repository's flow emits becomes
 * Content that pairs every schedule with its teamNames(), so observers keep getting updates for as
 * long as the collection runs.
 */
package selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.UiState
import app.data.schedule.ScheduleRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.schedule.Schedule

/**
 * The schedules, each with its team names, for ScheduleTeamSelector.
 */
class ScheduleTeamSelectorModel(
    private val scheduleRepository: ScheduleRepository,
) : ViewModel() {
    private val state = MutableLiveData<UiState<List<Pair<Schedule, List<String>>>>>()
    /**
     * Observers get this read-only view, and only the model writes state.
     */
    val viewState: LiveData<UiState<List<Pair<Schedule, List<String>>>>> = state
    private var loadJob: Job? = null

    /**
     * Restarts collecting the schedules; an empty list gives Empty.
     */
    fun load() {
        // Cancelling first keeps a single collector, so an older one cannot overwrite newer state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Loading is set on every restart, even when content was already shown; setting value
            // directly works because viewModelScope runs on the main thread.
            state.value = UiState.Loading
            scheduleRepository.getSchedules().collect { schedules ->
                state.value = if (schedules.isEmpty()) UiState.Empty()
                else UiState.Content(schedules.map { it to it.teamNames() })
            }
        }
    }
}

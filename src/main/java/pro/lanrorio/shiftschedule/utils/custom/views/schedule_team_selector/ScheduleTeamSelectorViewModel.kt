/*
 * Exposes every schedule paired with its team names as LiveData for a team selector. Each load
 * first posts Loading, then posts a Success for every list that the repository's schedules flow
 * emits.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import extensions.update

import resource.Resource

import pro.lanrorio.shiftschedule.data.Schedule

import app.data.schedule.ScheduleRepository

class ScheduleTeamSelectorViewModel(
    val scheduleRepository: ScheduleRepository,
) : ViewModel() {
    /**
     * Exposed as read-only LiveData but backed by a MutableLiveData instance.
     */
    val results: LiveData<Resource<List<Pair<Schedule, List<String>>>>> = MutableLiveData()

    init {
        loadData()
    }

    /**
     * Called once from init; it is public, so callers can also start another load.
     */
    fun loadData() {
        viewModelScope.launch {
            results.update(Resource.Loading)

            scheduleRepository
                .getSchedules()
                .map { schedules -> Resource.Success(schedules.map { it to it.teamNames() }) }
                .collect { results.update(it) }
        }
    }
}

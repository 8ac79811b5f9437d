/*
 * Turns the repository's schedule stream into UI state: a non-empty list becomes Content, an empty
 * one becomes Empty, and a failure in the stream becomes a single Error.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.common2.UiState
import app.data.schedule.ScheduleRepository
import app.error.toAppException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class StatisticViewModel(scheduleRepository: ScheduleRepository) : ViewModel() {

    private val schedules: Flow<List<Schedule>> = scheduleRepository.getSchedules()

    private val schedulesViewState: LiveData<UiState<List<Schedule>>> = schedules
            .map { if (it.isNotEmpty()) UiState.Content(it) else UiState.Empty() }
            .catch { emit(UiState.Error(it.toAppException())) }
            .asLiveData()

    fun getSchedulesViewState(): LiveData<UiState<List<Schedule>>> = schedulesViewState
}

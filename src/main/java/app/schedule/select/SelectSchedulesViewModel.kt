/*
 * Loads the old schedule list and turns it, together with a loading flag, into one screen state.
 * Each refreshTick value runs one load inside transform, wrapped by the loader counter, and
 * combine pairs the counter's loading flow with the latest result. stateIn shares this in
 * viewModelScope and stops the cold chain 5 seconds after the last collector leaves, so a later
 * collector runs the load again.
 */
package app.schedule.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.provider.GetOldScheduleList
import app.uimessage.ObservableLoadingCounter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlin.random.Random

class SelectSchedulesViewModel(
    private val getOldScheduleList: GetOldScheduleList,
) : ViewModel() {
    private val loader = ObservableLoadingCounter()

    // 스케쥴 로딩을 시작하기 위한 틱 정보
    private val refreshTick = MutableStateFlow(Random.nextLong())

    // 스케쥴 정보를 로딩하여 스크린에 제공할 로딩상태를 키고 끔
    private val schedules = refreshTick.transform {
        loader.increment()
        // A failed Result becomes errorMessage with an empty scheduleInfos list.
        val result = getOldScheduleList.execute(GetOldScheduleList.GetOldScheduleListParams)
        loader.decrement()
        emit(result)
    }

    // 스크린에 제공할 상태값
    val state: StateFlow<SelectSchedulesViewState> =
        combine(loader.loading, schedules) { loading, result ->
            SelectSchedulesViewState(
                isLoading = loading,
                errorMessage = result.exceptionOrNull()?.message,
                scheduleInfos = result.getOrNull() ?: emptyList()
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = SelectSchedulesViewState()
        )
}

/*
 * Turns each alarm-preference signal into Loading and each new schedule list into Loaded, then
 * merges both streams, debounces them and shares the result in the process lifecycle scope. Every
 * collector of one instance shares a single upstream subscription.
 */
package app.initializers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.data.schedule.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

/**
 * A schedule change or an alarm change triggers an app state update.
 * Changes arriving close together are debounced into a single update.
 */
class AppStateUpdateFlow(
    alarmPreferences: AlarmPreferences,
    scheduleRepository: ScheduleRepository,
    private val processLifecycle: Lifecycle,
) {
    /**
     * Built on first read; later reads return the same shared flow instead of starting another
     * merge.
     */
    val appStateFlow: Flow<UiState> by lazy {
        createAppStateFlow(alarmPreferences, scheduleRepository, processLifecycle)
    }

    private class AlarmChangedFlow(val sourceFlow: Flow<Unit>) :
        Flow<UiState.Loading> {
        override suspend fun collect(collector: FlowCollector<UiState.Loading>) {
            sourceFlow.collect { collector.emit(UiState.Loading) }
        }
    }

    private class ScheduleChangedFlow(private val sourceFlow: Flow<List<*>>) :
        Flow<UiState.Loaded> {
        override suspend fun collect(collector: FlowCollector<UiState.Loaded>) {
            sourceFlow.collect { collector.emit(UiState.Loaded) }
        }
    }

    companion object {
        private fun createAppStateFlow(
            alarmPreferences: AlarmPreferences,
            scheduleRepository: ScheduleRepository,
            processLifecycle: Lifecycle,
        ): Flow<UiState> {
            val alarmChangedFlow: AlarmChangedFlow =
                AlarmChangedFlow(alarmPreferences.alarmChangedFlow())

            // distinctUntilChanged drops a list equal to the previous one, so re-emitting
            // unchanged schedules produces no Loaded.
            val scheduleChangedFlow: ScheduleChangedFlow =
                ScheduleChangedFlow(scheduleRepository.getSchedules().distinctUntilChanged())

            // Only the last value of a burst passes: an alarm change at 0 s and a schedule change
            // at 1 s yield one Loaded at about 3 s. WhileSubscribed(5_000) keeps the upstream
            // running five seconds after the last collector leaves, and with no replay a new
            // collector sees only later emissions.
            val ui: Flow<UiState> = merge(alarmChangedFlow, scheduleChangedFlow)
                .debounce(timeoutMillis = 2_000)
                .shareIn(
                    processLifecycle.coroutineScope,
                    SharingStarted.WhileSubscribed(5_000)
                )

            return ui
        }
    }

}

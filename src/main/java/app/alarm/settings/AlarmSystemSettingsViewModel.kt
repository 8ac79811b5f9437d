/*
 * Turns three upstream flows into one alarm-settings screen state: permission states, the
 * alarm-enabled preference and next-alarm-time status entries. Each observer's submit is called
 * when its flow starts being collected, and the combined result is shared in viewModelScope while
 * subscribers exist.
 */
package app.alarm.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.alarm.ObserveAppStatus
import domain.observe.alarm.ObserveAlarmSystemSettings
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

class AlarmSystemSettingsViewModel(
    private val observeAlarmSystemSettings: ObserveAlarmSystemSettings,
    private val observeAppStatus: ObserveAppStatus,
    private val alarmPreferences: AlarmPreferences
) : ViewModel() {
    /**
     * combine emits only after all three sources have emitted, so until then subscribers see the
     * default state with isLoading true. The enable flag is re-read from alarmPreferences on each
     * change signal, ignoring the signal's value, and the status list keeps only NextAlarmTime
     * entries.
     */
    val state: StateFlow<AlarmSystemSettingsViewState> = combine(
        observeAlarmSystemSettings.observe()
            .onStart { observeAlarmSystemSettings.submit(Unit) },
        alarmPreferences.alarmChangedFlow().map { alarmPreferences.enableAlarms },
        observeAppStatus.observe()
            .map { it.filterIsInstance<AppStatusItem.NextAlarmTime>() }
            .onStart { observeAppStatus.submit(ObserveAppStatus.Params()) }
    ) { items, isAlarmEnabled, appStatus ->
        AlarmSystemSettingsViewState(
            isLoading = false,
            isAlarmEnabled = isAlarmEnabled,
            items = items,
            appStatus = appStatus
        )
    }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = AlarmSystemSettingsViewState()
        )
}

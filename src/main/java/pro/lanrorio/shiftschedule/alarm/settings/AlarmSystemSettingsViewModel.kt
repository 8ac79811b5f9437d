/*
 * Builds the alarm settings screen state by combining three sources: the alarm list, the enable
 * flag read from preferences, and the next-alarm entries taken from the app status list. The
 * combined state is shared in viewModelScope only while something collects it, and it holds a
 * default state until every source has emitted. The two private flows adapt their upstream by
 * wrapping each downstream collector.
 */
package pro.lanrorio.shiftschedule.alarm.settings

import alarmsettings.AlarmSystemSettingsState
import alarmsystem.ObserveAlarmSystemSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appstatus.ObserveAppStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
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
     * combine emits only after all three sources have emitted once, so showLoading becomes false
     * only then. With WhileSubscribed(), upstream collection stops when the last subscriber leaves
     * and restarts on the next one, which runs the onStart submits again.
     */
    val state: StateFlow<AlarmSystemSettingsState> =
        combine(
            // Each source is triggered to load as soon as it starts being collected.
            observeAlarmSystemSettings.observe().onStart { observeAlarmSystemSettings.submit(Unit) },
            EnableAlarmsFlow(alarmPreferences.alarmChangedFlow(), this),
            NextAlarmTimeFlow(observeAppStatus.observe()).onStart {
                observeAppStatus.submit(
                    ObserveAppStatus.Params()
                )
            },
        ) { alarmList, enableAlarms, nextAlarms ->
            AlarmSystemSettingsState(
                showLoading = false,
                enableAlarms = enableAlarms,
                alarms = alarmList,
                nextAlarms = nextAlarms
            )
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(), AlarmSystemSettingsState()
        )

    // Re-reads the enable flag every time the alarm preferences report a change.
    private class EnableAlarmsFlow(
        private val flow: Flow<Unit>,
        private val model: AlarmSystemSettingsViewModel
    ) : Flow<Boolean> {
        // The flag is read only when the change flow emits, so the combined state waits for that
        // flow's first emission.
        override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(
            EnableAlarmsCollector(
                collector,
                model
            )
        )

        private class EnableAlarmsCollector(
            private val collector: FlowCollector<Boolean>,
            private val model: AlarmSystemSettingsViewModel
        ) : FlowCollector<Unit> {
            // The incoming Unit is ignored and the preference is read at emit time, so each signal
            // yields the current flag.
            override suspend fun emit(value: Unit) =
                collector.emit(model.alarmPreferences.enableAlarms)
        }
    }

    // Keeps only the next-alarm entries of the app status list.
    private class NextAlarmTimeFlow(
        private val flow: Flow<List<AppStatusItem>>,
    ) : Flow<List<AppStatusItem.NextAlarmTime>> {
        override suspend fun collect(collector: FlowCollector<List<AppStatusItem.NextAlarmTime>>) =
            flow.collect(NextAlarmTimeCollector(collector))

        private class NextAlarmTimeCollector(
            private val collector: FlowCollector<List<AppStatusItem.NextAlarmTime>>,
        ) : FlowCollector<List<AppStatusItem>> {
            override suspend fun emit(value: List<AppStatusItem>) {
                // Status lists with no next-alarm entries still emit an empty list, clearing
                // nextAlarms in the state.
                collector.emit(value.filterIsInstance(AppStatusItem.NextAlarmTime::class.java))
            }
        }
    }
}

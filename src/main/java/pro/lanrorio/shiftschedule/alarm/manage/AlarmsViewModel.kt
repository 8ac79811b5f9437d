/*
 * Holds the alarms screen state and keeps it in step with several observers, each feeding one
 * reducer that updates one field. User actions go through a shared flow to AlarmActionCollector,
 * which carries them out. Startup launches a collector for every source, then asks each source to
 * refresh.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import androidx.lifecycle.viewModelScope
import appstatus.ObserveAppStatus
import interactor.RemoveMissedAlarmInteractor
import interactor.SetAlarmAsDisabled
import interactor.SetAlarmAsPending
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import observer.ObserveAlarmHealth
import observer.ObserveAlarmsEnabled
import observer.ObserveScheduleAlarms
import observer.ObserveUpcomingAlarms
import observer.ObserveUseExternalAlarm
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import state.AlarmsState
import viewmodel.BaseViewModel

class AlarmsViewModel(
    internal val preferences: AlarmPreferences,
    internal val setAlarmAsDisabled: SetAlarmAsDisabled,
    internal val setAlarmAsPending: SetAlarmAsPending,
    internal val removeMissedAlarmInteractor: RemoveMissedAlarmInteractor,
    private val logger: Logger,
    observeAlarmsEnabled: ObserveAlarmsEnabled,
    observeScheduleAlarms: ObserveScheduleAlarms,
    observeUpcomingAlarms: ObserveUpcomingAlarms,
    observeUseExternalAlarm: ObserveUseExternalAlarm,
    observeAlarmHealth: ObserveAlarmHealth,
    observeAppStatus: ObserveAppStatus
) : BaseViewModel<AlarmsState>(AlarmsState()) {

    /**
     * This flow has no replay or buffer, so emit waits until the collector launched in init takes
     * the action. Actions emitted while no collector is subscribed are dropped.
     */
    private val actions = MutableSharedFlow<AlarmsAction>()

    init {
        viewModelScope.launch {
            collectAndSetState(observeAlarmsEnabled.observe(), SetEnabledReducer)
        }
        viewModelScope.launch {
            // App status lists are cut down to their next-alarm-time entries before they reach the
            // reducer.
            collectAndSetState(NextAlarmTimeFlow(observeAppStatus.observe()), UpcomingAlarmsReducer)
        }
        viewModelScope.launch {
            collectAndSetState(observeAlarmHealth.observe(), AlarmHealthReducer)
        }
        viewModelScope.launch {
            collectAndSetState(observeScheduleAlarms.observe(), ScheduleTeamsReducer)
        }
        viewModelScope.launch {
            collectAndSetState(observeUpcomingAlarms.observe(), AlarmTimesReducer)
        }
        viewModelScope.launch {
            collectAndSetState(observeUseExternalAlarm.observe(), ExternalAlarmReducer)
        }
        viewModelScope.launch {
            actions.collect(AlarmActionCollector(this@AlarmsViewModel))
        }
        // Each source is asked to refresh once, after its collector has been launched above. App
        // status takes a request object instead of Unit.
        observeAlarmsEnabled.refresh(Unit)
        observeScheduleAlarms.refresh(Unit)
        observeUpcomingAlarms.refresh(Unit)
        observeUseExternalAlarm.refresh(Unit)
        observeAlarmHealth.refresh(Unit)
        observeAppStatus.refresh(ObserveAppStatus.Request())
    }

    fun submitAction(action: AlarmsAction) {
        // Emitting from a launched coroutine lets non-suspending UI code call this. The coroutine
        // then waits until the action collector accepts the action.
        viewModelScope.launch {
            actions.emit(action)
        }
    }
}

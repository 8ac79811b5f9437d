/*
 * Drives the alarms screen by merging four observed flows into the screen state and turning user
 * actions into preference writes, interactor calls or one-shot events. Actions reach a single
 * collector through a shared flow. Events leave through a buffered channel. The init block
 * launches every collector before invoking the four observers with Unit.
 */
package pro.lanrorio.shiftschedule.screen.main.alarms

import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.BaseViewModel
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferencesEntry
import qm.AlarmsAction
import qm.AlarmsEvent
import qm.AlarmsState
import ul.RemoveMissedAlarmInteractor
import ul.SetAlarmAsDisabledInteractor
import ul.SetAlarmAsPendingInteractor
import xl.ObserveAlarmsEnabled
import xl.ObserveScheduleAlarms
import xl.ObserveUpcomingAlarms
import xl.ObserveUseExternalAlarm

class AlarmsViewModel(
    private val preferences: AlarmPreferences,
    private val setAlarmAsDisabled: SetAlarmAsDisabledInteractor,
    private val setAlarmAsPending: SetAlarmAsPendingInteractor,
    private val removeMissedAlarmInteractor: RemoveMissedAlarmInteractor,
    private val logger: Logger,
    observeAlarmsEnabled: ObserveAlarmsEnabled,
    observeScheduleAlarms: ObserveScheduleAlarms,
    observeUpcomingAlarms: ObserveUpcomingAlarms,
    observeUseExternalAlarm: ObserveUseExternalAlarm,
) : BaseViewModel<AlarmsState>(initialState = AlarmsState()) {

    /**
     * With no replay or buffer, emit suspends until the collector takes the action, and an action
     * emitted before that collector subscribes is lost.
     */
    private val actions = MutableSharedFlow<AlarmsAction>()

    /**
     * The buffered channel keeps events until the screen reads them, and receiveAsFlow hands each
     * event to only one collector.
     */
    private val eventChannel = Channel<AlarmsEvent>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    init {
        // Each collector changes one field of the state through copy, so the four sources update
        // independently.
        viewModelScope.launch { collectAndSetState(observeAlarmsEnabled.flow) { copy(alarmsEnabled = it) } }
        viewModelScope.launch { collectAndSetState(observeScheduleAlarms.flow) { copy(scheduleAlarms = it) } }
        viewModelScope.launch { collectAndSetState(observeUpcomingAlarms.flow) { copy(upcomingAlarms = it) } }
        viewModelScope.launch { collectAndSetState(observeUseExternalAlarm.flow) { copy(useExternalAlarm = it) } }
        viewModelScope.launch {
            actions.collect { action ->
                when (action) {
                    is AlarmsAction.SetEnableAlarmsAction -> {
                        // Preference writes run inside the collector, so actions are handled one
                        // at a time in arrival order.
                        preferences.setEnableAlarms(action.enabled)
                    }

                    is AlarmsAction.UpdateAlarmAction -> {
                        preferences.updateAlarm(AlarmPreferencesEntry(action.id, action.enabled, action.time))
                    }

                    is AlarmsAction.ToggleScheduleAlarmAction -> {
                        // The interactors run in their own coroutines, so the loop does not wait
                        // for them and their completion order is not fixed.
                        when (action.enabled) {
                            true -> viewModelScope.launch { setAlarmAsPending(action.time) }
                            false -> viewModelScope.launch { setAlarmAsDisabled(action.time) }
                        }
                    }

                    is AlarmsAction.DismissMissedAlarmAction -> {
                        viewModelScope.launch { removeMissedAlarmInteractor(action.time) }
                    }

                    AlarmsAction.OpenAlarmSettingsAction -> {
                        logger.log("Open Alarm Settings clicked")
                        // Sending in a separate coroutine keeps a full event buffer from stalling
                        // action handling.
                        viewModelScope.launch { eventChannel.send(AlarmsEvent.OpenAlarmSettingsEvent) }
                    }
                }
            }
        }
        observeAlarmsEnabled(Unit)
        observeScheduleAlarms(Unit)
        observeUpcomingAlarms(Unit)
        observeUseExternalAlarm(Unit)
    }

    fun submitAction(action: AlarmsAction) {
        // Launching the suspending emit lets callers return at once.
        viewModelScope.launch { actions.emit(action) }
    }
}

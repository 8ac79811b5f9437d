/*
 * Builds the alarm list screen state and carries out the user's alarm actions. Each observed
 * stream is collected in its own coroutine and folded into AlarmListState through a reducer. The
 * app status stream is first narrowed to next-alarm items. UI events enter through submitAction
 * and pass through a shared flow to one ActionHandler, which writes preferences directly or
 * launches an interactor call.
 */
package alarm.manage

import androidx.lifecycle.viewModelScope
import app.uimessage.ReduxViewModel
import alarm.DeleteAlarmInteractor
import alarm.SetAlarmAsDisabledInteractor
import alarm.SetAlarmAsPendingInteractor
import domain.alarm.ObserveAppStatus
import domain.observe.alarm.ObserveAlarmHealth
import domain.observe.alarm.ObserveAlarmsEnabled
import domain.observe.alarm.ObserveScheduleAlarms
import domain.observe.alarm.ObserveUpcomingAlarms
import domain.observe.alarm.ObserveUseExternalAlarm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.repository.preferences.AlarmEvent
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

class AlarmsViewModel(
    private val preferences: AlarmPreferences,
    private val setAlarmAsDisabled: SetAlarmAsDisabledInteractor,
    private val setAlarmAsPending: SetAlarmAsPendingInteractor,
    private val removeMissedAlarmInteractor: DeleteAlarmInteractor,
    observeAlarmsEnabled: ObserveAlarmsEnabled,
    observeScheduleAlarms: ObserveScheduleAlarms,
    observeUpcomingAlarms: ObserveUpcomingAlarms,
    observeUseExternalAlarm: ObserveUseExternalAlarm,
    observeAlarmHealth: ObserveAlarmHealth,
    observeAppStatus: ObserveAppStatus
) : ReduxViewModel<AlarmListState>(AlarmListState()) {

    /**
     * Has no replay or buffer, so an event emitted while no collector is subscribed is dropped.
     */
    private val actions = MutableSharedFlow<AlarmListEvent>()

    private inner class ActionHandler : FlowCollector<AlarmListEvent> {
        private suspend fun handleAction(action: AlarmListEvent) {
            // The two preference cases complete inside the collector before the next event is
            // taken. The interactor cases launch separate coroutines, so the collector moves on at
            // once and those calls may finish in any order.
            when (action) {
                is AlarmListEvent.ScheduleToggled ->
                    preferences.enableAlarms = action.enabled
                is AlarmListEvent.TeamChecked ->
                    preferences.updateAlarm(
                        AlarmEvent(
                            scheduleId = action.scheduleId,
                            teamName = action.team,
                            enabled = action.enabled
                        )
                    )
                is AlarmListEvent.AlarmCheckedEvent -> {
                    // A checked alarm is set back to pending and an unchecked one is disabled,
                    // both identified by the event's time.
                    if (action.checked) {
                        viewModelScope.launch {
                            setAlarmAsPending.execute(action.time)
                        }
                    } else {
                        viewModelScope.launch {
                            setAlarmAsDisabled.execute(action.time)
                        }
                    }
                }
                is AlarmListEvent.AlarmRemovedEvent -> {
                    viewModelScope.launch {
                        removeMissedAlarmInteractor.execute(action.time)
                    }
                }
            }
        }

        // collect calls emit once per event, so every event passes through handleAction one at a
        // time.
        override suspend fun emit(value: AlarmListEvent) = handleAction(value)
    }

    /**
     * Lets non-suspending UI code emit, since the shared flow's emit is a suspend call.
     */
    fun submitAction(action: AlarmListEvent) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    init {
        // Each collection gets its own launch because collecting suspends until the flow ends, so
        // a single coroutine would never reach the next stream.
        viewModelScope.launch {
            observeAlarmsEnabled.observe().collectAndReduce { enabled ->
                copy(alarmsEnabled = enabled)
            }
        }

        viewModelScope.launch {
            observeAppStatus.observe().filterItem().collectAndReduce { list ->
                copy(nextAlarms = list)
            }
        }

        viewModelScope.launch {
            observeAlarmHealth.observe().collectAndReduce { healthy ->
                copy(alarmHealth = healthy)
            }
        }

        viewModelScope.launch {
            observeScheduleAlarms.observe().collectAndReduce { list ->
                copy(scheduledAlarms = list)
            }
        }
        viewModelScope.launch {
            observeUpcomingAlarms.observe().collectAndReduce { list ->
                copy(upcomingAlarms = list)
            }
        }
        viewModelScope.launch {
            observeUseExternalAlarm.observe().collectAndReduce { useExternal ->
                copy(externalAlarm = useExternal)
            }
        }
        viewModelScope.launch {
            actions.collect(ActionHandler())
        }

        // These calls come after all collectors are launched; app status is the only observer
        // given non-Unit parameters.
        observeAlarmsEnabled.submit(Unit)
        observeScheduleAlarms.submit(Unit)
        observeUpcomingAlarms.submit(Unit)
        observeUseExternalAlarm.submit(Unit)
        observeAlarmHealth.submit(Unit)
        observeAppStatus.submit(ObserveAppStatus.Params())
    }

    /**
     * A cold flow that subscribes to the source only when collected and narrows each list it
     * emits. For example, [NextAlarmTime a, other b, NextAlarmTime c] becomes [a, c]. A list with
     * no matches is still passed on as an empty list.
     */
    private class NextAlarmFlow(private val source: Flow<List<AppStatusItem>>) :
        Flow<List<AppStatusItem.NextAlarmTime>> {
        private class NextAlarmFilter(
            private val result: FlowCollector<List<AppStatusItem.NextAlarmTime>>
        ) : FlowCollector<List<AppStatusItem>> {
            override suspend fun emit(value: List<AppStatusItem>) =
                result.emit(value.filterIsInstance<AppStatusItem.NextAlarmTime>())
        }

        override suspend fun collect(
            collector: FlowCollector<List<AppStatusItem.NextAlarmTime>>
        ) = source.collect(NextAlarmFilter(collector))
    }

    /**
     * Used only for the app status stream, so nextAlarms holds just next-alarm entries.
     */
    private fun Flow<List<AppStatusItem>>.filterItem(): Flow<List<AppStatusItem.NextAlarmTime>> =
        NextAlarmFlow(this)
}

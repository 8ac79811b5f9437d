/*
 * Turns each alarms action into either a preference write or an interactor call on the given view
 * model. The view model feeds it from its action flow. Preference writes finish inside emit.
 * Enable, disable and missed-alarm removal are launched as separate coroutines in the view model's
 * scope.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.repository.preferences.AlarmUpdate

internal class AlarmActionCollector(
    private val model: AlarmsViewModel
) : FlowCollector<AlarmsAction> {
    override suspend fun emit(value: AlarmsAction) {
        when (value) {
            is AlarmsAction.SetAlarmsEnabled -> model.preferences.setEnableAlarms(value.enabled)
            is AlarmsAction.UpdateAlarm -> {
                model.preferences.updateAlarm(AlarmUpdate(value.alarmTime, value.shift, value.enabled))
            }

            is AlarmsAction.SetAlarmEnabled -> {
                // Launching separates these calls from emit, so the collector can take the next
                // action while they still run, and their work may overlap.
                if (value.enabled) {
                    model.viewModelScope.launch {
                        model.setAlarmAsPending(value.alarmTime)
                    }
                } else {
                    model.viewModelScope.launch {
                        model.setAlarmAsDisabled(value.alarmTime)
                    }
                }
            }

            is AlarmsAction.RemoveMissedAlarm -> {
                model.viewModelScope.launch {
                    model.removeMissedAlarmInteractor(value.alarmTime)
                }
            }
        }
    }
}

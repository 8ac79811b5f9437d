/*
 * Returns a copy of the alarms state with only its health flag replaced by the observed value.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import state.AlarmsState

internal object AlarmHealthReducer : (AlarmsState, Boolean) -> AlarmsState {
    override fun invoke(oldState: AlarmsState, alarmHealthy: Boolean): AlarmsState {
        return oldState.copy(alarmHealthy = alarmHealthy)
    }
}

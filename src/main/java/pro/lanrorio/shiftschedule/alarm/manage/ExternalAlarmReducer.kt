/*
 * Copies the alarms state with only the external-alarm flag set to the newest observed value.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import state.AlarmsState

internal object ExternalAlarmReducer : (AlarmsState, Boolean) -> AlarmsState {
    override fun invoke(oldState: AlarmsState, useExternalAlarm: Boolean): AlarmsState {
        return oldState.copy(
            useExternalAlarm = useExternalAlarm
        )
    }
}

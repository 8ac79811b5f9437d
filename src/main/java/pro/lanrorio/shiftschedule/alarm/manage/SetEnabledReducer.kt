/*
 * Copies the alarms state with its alarms-enabled flag set to the newest observed value.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import state.AlarmsState

internal object SetEnabledReducer : ((AlarmsState, Boolean) -> AlarmsState) {
    override fun invoke(oldState: AlarmsState, alarmsEnabled: Boolean): AlarmsState {
        return oldState.copy(alarmsEnabled = alarmsEnabled)
    }
}

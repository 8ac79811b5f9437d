/*
 * Stores the filtered next-alarm-time items from app status as the state's upcoming alarms. The
 * previous list is replaced whole, not merged.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import state.AlarmsState

internal object UpcomingAlarmsReducer : ((AlarmsState, List<AppStatusItem.NextAlarmTime>) -> AlarmsState) {
    override fun invoke(
        oldState: AlarmsState,
        upcomingAlarms: List<AppStatusItem.NextAlarmTime>
    ): AlarmsState {
        return oldState.copy(upcomingAlarms = upcomingAlarms)
    }
}

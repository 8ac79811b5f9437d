/*
 * Replaces the state's alarm time list with the newest observed alarm time and shift pairs. Other
 * fields are kept, and an empty list clears it.
 */
package pro.lanrorio.shiftschedule.alarm.manage

import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.data.Shift
import state.AlarmsState

internal object AlarmTimesReducer : (AlarmsState, List<Pair<AlarmTime, Shift>>) -> AlarmsState {
    override fun invoke(
        oldState: AlarmsState,
        times: List<Pair<AlarmTime, Shift>>
    ): AlarmsState {
        return oldState.copy(
            alarmTimes = times
        )
    }
}

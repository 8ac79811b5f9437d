/*
 * Re-reads the enableAlarms preference each time the preferences signal a change and ignores the
 * signal's value, so equal values can repeat.
 */
package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

class ObserveAlarmsEnabled(
    private val alarmPreferences: AlarmPreferences,
) : ObservableInteractor<Unit, Boolean>() {
    override fun buildFlow(params: Unit): Flow<Boolean> {
        return alarmPreferences.alarmChangedFlow().map {
            alarmPreferences.enableAlarms
        }
    }
}

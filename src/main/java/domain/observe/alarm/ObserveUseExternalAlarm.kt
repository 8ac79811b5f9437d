/*
 * Emits the useExternalAlarm preference, read anew each time the alarm preferences' change flow
 * emits, so values appear only when that signal fires.
 */
package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences

class ObserveUseExternalAlarm(
    private val alarmPreferences: AlarmPreferences
) :
    ObservableInteractor<Unit, Boolean>() {
    override fun buildFlow(params: Unit): Flow<Boolean> {
        return alarmPreferences.alarmChangedFlow()
            .map { alarmPreferences.useExternalAlarm }
    }
}

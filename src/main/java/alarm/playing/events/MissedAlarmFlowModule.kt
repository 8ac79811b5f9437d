/*
 * Provides a cold flow that, on each collection, waits appPreferences.playAlarmTimeout and then
 * emits one Unit, marking the alarm as unanswered.
 */
package alarm.playing.events

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class MissedAlarmFlowModule {

    fun providesMissedAlarmFlow(
        appPreferences: AppPreferences
    ): Flow<Unit> = flow {
        delay(appPreferences.playAlarmTimeout)
        emit(Unit)
    }
}

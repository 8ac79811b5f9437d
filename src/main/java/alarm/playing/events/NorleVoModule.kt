/*
 * Maps flip and shake events onto alarm actions according to the configured accelerometer action
 * and drops events that the setting does not bind. The preference is read for each event, so a
 * change applies from the next event on.
 */
package alarm.playing.events

import alarm.playing.events.AlarmAction.SetAsExpired
import alarm.playing.events.AlarmAction.SetAsSnoozed
import android.content.Context
import norlevo.NorleVoEvent.Flip
import norlevo.NorleVoEvent.Shake
import norlevo.observeNorleVoEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import logging.Logger
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction.FLIP_TO_DISMISS
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction.FLIP_TO_SNOOZE
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction.FLIP_TO_SNOOZE_SHAKE_TO_DISMISS
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction.SHAKE_TO_DISMISS
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction.SHAKE_TO_SNOOZE
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class NorleVoModule {

    fun providesNorleVoFlow(
        context: Context,
        appPreferences: AppPreferences,
        logger: Logger
    ): Flow<AlarmAction> {
        // The flip count preference is read once, when the flow is built.
        val norleVoFlow = observeNorleVoEvents(
            context,
            appPreferences.accelerometerFlipCount,
        )
        // Unbound combinations map to null, and filterNotNull removes them, so collectors receive
        // only real actions.
        return norleVoFlow
            .map {
                logger.e("Alarm => Flip-shake event: $it")
                when (it) {
                    // Example: with FLIP_TO_SNOOZE_SHAKE_TO_DISMISS, a shake gives SetAsExpired
                    // and a flip gives SetAsSnoozed; with SHAKE_TO_SNOOZE, a flip gives null.
                    Shake -> when (appPreferences.alarmAccelerometerAction) {
                        FLIP_TO_SNOOZE_SHAKE_TO_DISMISS,
                        SHAKE_TO_DISMISS -> SetAsExpired
                        SHAKE_TO_SNOOZE -> SetAsSnoozed
                        else -> null
                    }
                    Flip -> when (appPreferences.alarmAccelerometerAction) {
                        FLIP_TO_SNOOZE_SHAKE_TO_DISMISS,
                        FLIP_TO_SNOOZE -> SetAsSnoozed
                        FLIP_TO_DISMISS -> SetAsExpired
                        else -> null
                    }
                }
            }
            .filterNotNull()
    }
}

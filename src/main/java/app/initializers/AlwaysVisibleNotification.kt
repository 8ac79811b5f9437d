/*
 * Keeps a time notification in step with the nearest alarm while the always-show preference is on,
 * and removes it otherwise.
 */
package app.initializers

import app.common.ext.asFlow
import dagger.Lazy
import domain.observe.alarm.ObserveNearestAlarm
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import notifications.AppNotificationManager
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AlwaysVisibleNotification(
    private val observeNearestAlarm: Lazy<ObserveNearestAlarm>,
    private val appPreferences: Lazy<AppPreferences>,
    private val appNotificationManager: Lazy<AppNotificationManager>,
): Initializer {

    override fun initialize(app: App) {
        app.appScope.launch {
            // combine emits again whenever either the alarm time or the preference changes, and a
            // disabled preference maps to null, so both cases reach the collector as one nullable
            // value.
            observeNearestAlarm.get().observe()
                .combine(appPreferences.get().asFlow(appPreferences.get()::alwaysShowNotification)) { alarmTime, showAlways ->
                    if (showAlways) {
                        alarmTime
                    } else {
                        null
                    }
                }
                .collect { alarmTime ->
                    if (alarmTime != null) {
                        appNotificationManager.get().showTimeNotification(alarmTime)
                    } else {
                        appNotificationManager.get().cancelTimeNotification()
                    }
                }
        }
        // Submits Unit to the nearest-alarm use case, the same instance whose observe() flow is
        // collected above.
        observeNearestAlarm.get().submit(Unit)
    }

}

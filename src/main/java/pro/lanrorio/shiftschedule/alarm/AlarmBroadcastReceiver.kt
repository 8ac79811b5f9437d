/*
 * Handles the alarm-fired broadcast. It marks the current time as a playing alarm, reads the first
 * playing alarm, shows a notification for it and starts the alarm service. The work runs as a
 * coroutine through goAsync in the injected scope, with 5000L passed along.
 */
package pro.lanrorio.shiftschedule.alarm

import alarm.MarkAlarmAsPlayingInteractor
import alarm.ObservePlayingAlarmsInteractor
import alarm.controller.AlarmIntentFactory
import app.alarm.injection.AlarmBroadcastReceiverBase
import app.common.ext.goAsync
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import logging.Logger
import notifications.AppNotificationManager

class AlarmBroadcastReceiver : AlarmBroadcastReceiverBase() {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var alarmIntentFactoryProvider: Provider<AlarmIntentFactory>

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var appNotificationManager: AppNotificationManager

    @Inject
    lateinit var observePlayingAlarmsInteractor: ObservePlayingAlarmsInteractor

    @Inject
    lateinit var markAlarmAsPlayingInteractor: MarkAlarmAsPlayingInteractor

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        goAsync(scope, 5000L) {

            // Marking comes before the playing alarms are read. first() suspends until the flow
            // emits, and throws NoSuchElementException if the flow completes empty.
            markAlarmAsPlayingInteractor.execute(params = System.currentTimeMillis())

            // Take the first playing alarm
            var alarmTime = observePlayingAlarmsInteractor.execute(Unit).first()

            // Launch notification
            appNotificationManager.showCurrentAlarmNotification(alarmTime = alarmTime)

            // Play alarm
            val alarmIntentFactory = alarmIntentFactoryProvider.get()
            logger.e("Alarm => AlarmBroadcastReceiver, onReceive, alarmTime: $alarmTime")

            // A new factory is obtained from the provider for each broadcast and only builds the
            // intent that starts the service.
            val alarmServiceIntent = alarmIntentFactory.alarmServiceIntent()
            context.startService(alarmServiceIntent)
        }
    }
}

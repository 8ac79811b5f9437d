/*
 * Handles a broadcast that disables the upcoming alarm. It reads the alarm time from the intent,
 * stores that alarm as disabled, broadcasts an update intent built for the same time, and cancels
 * the reminder notification. The lateinit dependencies are not assigned here and must be set
 * before onReceive runs, or the first access throws.
 */
package pro.lanrorio.shiftschedule.alarm.wait

import alarm.SetAlarmAsDisabledInteractor
import alarm.controller.AlarmIntentFactory
import alarm.injection.InjectingDisableNextAlarmReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import notifications.AppNotificationManager

class DisableNextAlarmReceiver : InjectingDisableNextAlarmReceiver() {
    lateinit var logger: Logger
    lateinit var alarmAsDisabledInteractor: SetAlarmAsDisabledInteractor
    lateinit var scope: CoroutineScope
    lateinit var alarmIntentFactoryProvider: Provider<AlarmIntentFactory>
    lateinit var appNotificationManager: AppNotificationManager
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        scope.launch {
            val factory  = alarmIntentFactoryProvider.get()
            logger.e("Alarm => DisableNextAlarmReceiver, onReceive")
            // This one alarmTime is used both to store the alarm as disabled and to build the
            // update intent.
            val alarmTime = factory.readAlarmTime(intent)
            alarmAsDisabledInteractor.execute(alarmTime)
            // This local shadows the intent parameter, which has already been read above.
            val intent = factory.updateAlarmIntent(alarmTime)
            context.sendBroadcast(intent)
            // 2003 is the id WaitAlarmBroadcastReceiver posts its reminder under, so this removes
            // that reminder.
            appNotificationManager.cancelNotification(2003)
        }

    }
}

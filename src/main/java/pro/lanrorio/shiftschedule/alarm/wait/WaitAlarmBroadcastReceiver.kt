/*
 * Reacts to a broadcast by waiting for the next alarm time and, if one arrives in time, posting a
 * reminder notification for it under id 2003, the same id DisableNextAlarmReceiver cancels. The
 * work runs inside the goAsync helper on the injected scope. As in the other receiver, the
 * lateinit fields must be assigned before onReceive.
 */
package pro.lanrorio.shiftschedule.alarm.wait

import alarm.injection.InjectingWaitAlarmBroadcastReceiver
import alarm.injection.NextAlarmWaiter
import android.content.Context
import android.content.Intent
import app.common.ext.goAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import notifications.AppNotificationManager

class WaitAlarmBroadcastReceiver : InjectingWaitAlarmBroadcastReceiver() {

    lateinit var scope: CoroutineScope
    lateinit var logger: Logger
    lateinit var nextAlarmWaiter: NextAlarmWaiter
    lateinit var appNotificationManager: AppNotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        logger.e("Alarm => onReceive")
        goAsync(scope) {
            // first() takes only the first emitted time and then ends the collection. If nothing
            // arrives within 10_000 ms (ten seconds), withTimeoutOrNull yields null.
            val alarmTime = withTimeoutOrNull(10_000L) {
                nextAlarmWaiter.observe()
                    .onStart { // request a refresh once collection has started
                        nextAlarmWaiter.refresh()
                    }
                    .first()
            }
            // A null result skips the notification; otherwise this is the alarm time used to build
            // the reminder.
            alarmTime?.run {
                appNotificationManager.showNotification(
                    2003,
                    appNotificationManager.buildAlarmReminderNotification(this)
            )

            }
        }
    }
}

/*
 * Filters system broadcasts such as boot, time change, time zone change and app update. For
 * accepted ones it asks the alarm to be rescheduled by calling sendAlarmUpdateBroadcast inside a
 * goAsync coroutine. Filtering happens synchronously in onReceive, and only matching intents start
 * async work.
 */
package pro.lanrorio.shiftschedule.alarm

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BOOT_COMPLETED
import android.content.Intent.ACTION_LOCKED_BOOT_COMPLETED
import android.content.Intent.ACTION_MY_PACKAGE_REPLACED
import android.content.Intent.ACTION_TIMEZONE_CHANGED
import android.content.Intent.ACTION_TIME_CHANGED
import android.os.Build
import app.alarm.injection.sendAlarmUpdateBroadcast
import app.alarm.injection.ExternalUpdateAlarmReceiverBase
import app.common.ext.goAsync
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import logging.Logger

/**
 * Called externally to update the alarm (boot, time, time zone and package replaced broadcasts).
 */
class ExternalUpdateAlarmReceiver : ExternalUpdateAlarmReceiverBase() {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var scope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent shouldBeHandledOn context) {
            goAsync(scope) {

                logger.e("Alarm => ExternalUpdateAlarmReceiver, onReceive, action: ${intent.action}")
                // The tag passed here names the update receiver, not this class.
                sendAlarmUpdateBroadcast(context, logger, "UpdateAlarmReceiver")
            }
        }
    }

    private infix fun Intent.shouldBeHandledOn(context: Context): Boolean {

        // The flag is read from the private "ProtectedApps" preferences file and defaults to false
        // when absent.
        val prefs = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE)

        // On Huawei devices the broadcast is only handled once the app is marked as protected
        if ("huawei".equals(Build.MANUFACTURER, ignoreCase = true)
            && !prefs.getBoolean("protected", false)
        ) {
            return false
        }

        // A mutable list is used so a version-dependent action can be appended below.
        val acceptedActions = mutableListOf(
            ACTION_BOOT_COMPLETED,
            ACTION_TIME_CHANGED,
            ACTION_TIMEZONE_CHANGED,
            ACTION_MY_PACKAGE_REPLACED
        )

        // Locked boot completed is only added on Android N (API 24) and later. On older versions
        // it is rejected like any unknown action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            acceptedActions.add(ACTION_LOCKED_BOOT_COMPLETED)
        }

        // A null action is in no list, so intents without an action return false.
        return action in acceptedActions
    }
}

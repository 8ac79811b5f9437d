package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import compat.isAtLeastMarshmallow
import compat.pendingIntentFlags

/**
 * Creates [AlarmScheduler] instances
 */
class AlarmSchedulerFactory {
    
    /**
     * Returns the [AlarmManager] for the given [context]
     */
    fun getAlarmManager(context: Context): AlarmManager {
        // The cast is unchecked, so a null service throws here instead of reaching callers.
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }
    
    /**
     * Returns an [AlarmScheduler] for the device's API version
     * that uses the provided [alarmManager] for scheduling and
     * the app's launch intent for alarm clocks.
     */
    fun createScheduler(
        alarmManager: AlarmManager,
        context: Context
    ): AlarmScheduler {
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls refresh one shared
        // PendingIntent rather than creating new ones.
        val appIntent = PendingIntent.getActivity(
            context,
            0,
            context
                .packageManager
                .getLaunchIntentForPackage(
                    context.packageName
                )
            ,
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
        )
    
        // setExactAndAllowWhileIdle exists only from Marshmallow on, so older devices fall back to
        // setExact.
        return if (isAtLeastMarshmallow()) {
            IdleAlarmScheduler(alarmManager, appIntent)
        } else {
            ExactAlarmScheduler(alarmManager, appIntent)
        }
    }
    
    /**
     * Returns the given [DelegatingAlarmScheduler] as an [AlarmScheduler]
     */
    fun wrap(d: DelegatingAlarmScheduler): AlarmScheduler = d
    
}

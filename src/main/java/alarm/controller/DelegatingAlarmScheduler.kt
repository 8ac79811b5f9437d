package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

/**
 * An [AlarmScheduler] that forwards calls to a [delegate].
 */
class DelegatingAlarmScheduler(
    private val delegate: AlarmScheduler,
    @Suppress("unused") private val appContext: Context
) : AlarmScheduler {
    
    override fun schedule(time: Long, pendingIntent: PendingIntent) {
        delegate.schedule(time, pendingIntent)
    }
    
    // Alarm clocks are scheduled as plain exact alarms
    override fun scheduleAlarmClock(time: Long, pendingIntent: PendingIntent) {
        // So no alarm time is shown to the user, and getNextAlarmClock won't report alarms set
        // through this method.
        delegate.schedule(time, pendingIntent)
    }

    override fun getNextAlarmClock(): AlarmManager.AlarmClockInfo? = delegate.getNextAlarmClock()

    override fun cancel(pendingIntent: PendingIntent) {
        delegate.cancel(pendingIntent)
    }
    
}

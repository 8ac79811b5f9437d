/*
 * Schedules alarms by wall-clock time through the inherited AlarmManager, either as exact alarms
 * or as alarm clocks shown to the user.
 */
package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * An [AlarmScheduler] that uses [AlarmManager.setExactAndAllowWhileIdle]
 * to schedule alarms.
 */
class IdleAlarmScheduler(
    alarmManager: AlarmManager,
    private val appIntent: PendingIntent
    ) : BaseAlarmScheduler(alarmManager) {
    
    /**
     * RTC_WAKEUP wakes the device, and the AllowWhileIdle variant lets the alarm fire even in idle
     * mode.
     */
    override fun schedule(time: Long, pendingIntent: PendingIntent): Unit =
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
    
    override fun scheduleAlarmClock(time: Long, pendingIntent: PendingIntent) {
        val info = AlarmManager.AlarmClockInfo(time, appIntent)
        alarmManager.setAlarmClock(info, pendingIntent)
    }
}

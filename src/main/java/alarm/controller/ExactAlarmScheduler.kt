/*
 * Schedules alarms by wall-clock time through the inherited AlarmManager, either as exact wake-up
 * alarms or as alarm clocks shown to the user.
 */
package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * An [AlarmScheduler] that works in lower API versions
 */
class
ExactAlarmScheduler(
    alarmManager: AlarmManager,
    private val appIntent: PendingIntent
) : BaseAlarmScheduler(alarmManager) {
    
    override fun schedule(time: Long, pendingIntent: PendingIntent): Unit =
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent)
    
    override fun scheduleAlarmClock(time: Long, pendingIntent: PendingIntent) {
        // appIntent is the show intent for the displayed alarm, while pendingIntent fires at time.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(time, appIntent), pendingIntent)
    }
    
}

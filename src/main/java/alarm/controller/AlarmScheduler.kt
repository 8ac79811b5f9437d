package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * A component that uses the system alarm functionality
 */
interface AlarmScheduler {
    
    /**
     * Set an exact alarm to trigger the given [pendingIntent]
     * at the given [time] in milliseconds
     */
    fun schedule(time: Long, pendingIntent: PendingIntent)
    
    /**
     * Set the given alarm to trigger the given [pendingIntent]
     * at the given [time]. This makes the system show the time
     * of the alarm to the user
     */
    fun scheduleAlarmClock(time: Long, pendingIntent: PendingIntent)

    /**
     * Returns information about the next alarm clock
     * that's set to be displayed to the user
     */
    fun getNextAlarmClock(): AlarmManager.AlarmClockInfo?
    
    /**
     * Removes all alarms that will trigger [pendingIntent]
     */
    fun cancel(pendingIntent: PendingIntent)
    
}

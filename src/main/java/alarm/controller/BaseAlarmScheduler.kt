package alarm.controller

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * A base component for [AlarmScheduler] components that sets
 * and cancels alarms using the provided [AlarmManager]
 */
abstract class BaseAlarmScheduler(val alarmManager: AlarmManager) : AlarmScheduler {

    /**
     * This is the system's next alarm clock, including ones not set by this scheduler.
     */
    override fun getNextAlarmClock(): AlarmManager.AlarmClockInfo? = alarmManager.nextAlarmClock
    /**
     * Matches by PendingIntent equality, so a rebuilt intent with the same code and target cancels
     * it.
     */
    override fun cancel(pendingIntent: PendingIntent): Unit = alarmManager.cancel(pendingIntent)

}

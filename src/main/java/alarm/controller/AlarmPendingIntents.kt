package alarm.controller

import android.app.PendingIntent
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

/**
 * Supplies the PendingIntents for setting, cancelling, waiting, updating and ringing alarms.
 */
interface AlarmPendingIntents {
    fun getSetAlarmIntent(): PendingIntent
    fun getCancelIntent(): PendingIntent
    fun getAlarmIntent(alarmTime: AlarmTime): PendingIntent
    fun getWaitIntent(): PendingIntent
    fun getUpdateIntent(): PendingIntent
    fun getRingIntent(alarmTime: AlarmTime): PendingIntent
}

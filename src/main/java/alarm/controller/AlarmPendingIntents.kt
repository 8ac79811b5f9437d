/*
 * Declares the pending intents for setting, cancelling, waiting on and updating alarms, plus
 * intents built per AlarmTime for an alarm and its ringing.
 */
package alarm.controller

import android.app.PendingIntent
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

interface AlarmPendingIntents {
    val setAlarmIntent: PendingIntent
    val cancelIntent: PendingIntent
    fun getAlarmIntent(alarmTime: AlarmTime): PendingIntent
    val waitIntent: PendingIntent
    val updateIntent: PendingIntent
    fun getRingIntent(alarmTime: AlarmTime): PendingIntent
}

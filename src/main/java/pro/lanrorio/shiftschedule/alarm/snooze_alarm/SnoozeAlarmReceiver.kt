/*
 * Reschedules an alarm for later when a snooze broadcast arrives. Unless the intent is flagged as
 * a missed alarm, it first sends the playing-alarm broadcast. It then injects its dependencies and
 * copies the incoming AlarmTime with its time moved forward by the configured snooze delay. The
 * copy goes to AlarmController.scheduleAlarm.
 */
package pro.lanrorio.shiftschedule.alarm.snooze_alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import javax.inject.Inject

import pro.lanrorio.shiftschedule.App
import pro.lanrorio.shiftschedule.alarm.AlarmController
import pro.lanrorio.shiftschedule.alarm.playing_alarm.PlayingAlarmIntents
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.extensions.DebugLog

class SnoozeAlarmReceiver : BroadcastReceiver() {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var alarmController: AlarmController

    override fun onReceive(context: Context, intent: Intent) {
        // An absent extra defaults to false, so the playing-alarm broadcast is sent.
        val isMissedAlarm = intent.getBooleanExtra("missedAlarm", false)
        if (isMissedAlarm.not()) {
            context.sendBroadcast(PlayingAlarmIntents.build())
        }
        (context.applicationContext as App)
            .appComponent()
            .inject(this)
        DebugLog.log(this, "SnoozeAlarmReceiver")
        // appPreferences is usable only after the inject call above. A missing "alarmTime" extra
        // makes this cast throw.
        val alarmTime = intent.getParcelableExtra<Parcelable>("alarmTime") as AlarmTime
        // Example: a time of 1000000 with a delay of 300000 gives 1300000. The schedule, alarm and
        // team fields are carried over unchanged.
        val snoozeTime = alarmTime.time + appPreferences.alarmSnoozeDelayMs
        val newAlarmTime =
            AlarmTime(snoozeTime, alarmTime.alarm, alarmTime.scheduleId, alarmTime.scheduleName, alarmTime.teamName)
        alarmController.scheduleAlarm(newAlarmTime).c()
    }
}

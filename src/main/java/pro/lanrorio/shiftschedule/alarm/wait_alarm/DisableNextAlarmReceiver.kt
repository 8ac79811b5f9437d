/*
 * Handles the "disable alarm" action from the next-alarm notification. It stops WaitAlarmService
 * and stores the AlarmTime from the intent as the dismissed alarm. It then clears missed alarms
 * and asks UpdateAlarmStarter to run the alarm update again.
 */
package pro.lanrorio.shiftschedule.alarm.wait_alarm

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log

import dagger.android.DaggerBroadcastReceiver

import javax.inject.Inject

import pro.lanrorio.shiftschedule.alarm.update_alarm.UpdateAlarmStarter
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.system.preferences.AlarmPreferences

class DisableNextAlarmReceiver : DaggerBroadcastReceiver() {

    @Inject
    lateinit var alarmPreferences: AlarmPreferences

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("Alarm", "DisableNextAlarmReceiver")
        // DaggerBroadcastReceiver injects fields in super.onReceive, so this call must come before
        // alarmPreferences is used.
        super.onReceive(context, intent)
        context.stopService(WaitAlarmIntents.serviceIntent(context))
        // A missing "alarmTime" extra makes this cast throw before the preferences change.
        alarmPreferences.dismissedAlarm = intent.getParcelableExtra<Parcelable>("alarmTime") as AlarmTime
        alarmPreferences.clearMissedAlarms()
        UpdateAlarmStarter.start(context)
    }
}

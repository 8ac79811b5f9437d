/*
 * Foreground service that shows the next alarm with a button to disable it. onCreate posts a setup
 * notification under id 2003. onStartCommand reads the stored next alarm and replaces that
 * notification with one describing the alarm, or stops itself if none is stored. The disable
 * button is a broadcast PendingIntent to DisableNextAlarmReceiver carrying the AlarmTime. That
 * receiver stops this service.
 */
package pro.lanrorio.shiftschedule.alarm.wait_alarm

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import dagger.android.DaggerService

import javax.inject.Inject

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.system.notifications.NotificationChannelType
import pro.lanrorio.shiftschedule.system.notifications.NotificationHelper
import pro.lanrorio.shiftschedule.system.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.system.preferences.AlarmTimeFormatter
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences

class WaitAlarmService : DaggerService() {

    @Inject
    lateinit var alarmPreferences: AlarmPreferences

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var alarmFormatter: AlarmTimeFormatter

    /**
     * The "alarmTime" key must match the key DisableNextAlarmReceiver reads.
     */
    private fun buildDisableIntent(alarmTime: AlarmTime): Intent {
        val disableIntent = Intent(this, DisableNextAlarmReceiver::class.java)
        disableIntent.putExtra("alarmTime", alarmTime)
        return disableIntent
    }

    private fun buildNextAlarmNotification(alarmTime: AlarmTime): Notification {
        // The request code is the current milliseconds truncated to Int. Separate calls therefore
        // usually get distinct PendingIntents, and FLAG_UPDATE_CURRENT refreshes extras if codes
        // collide.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            System.currentTimeMillis().toInt(),
            buildDisableIntent(alarmTime),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val disableAction = NotificationCompat.Action
            .Builder(
                R.drawable.ic_alarm_off_not,
                getString(R.string.disable_alarm),
                pendingIntent
            )
            .build()

        // The text is formatted from the preference, which onStartCommand has just read, not from
        // the alarmTime argument.
        val nextMessage =
            getString(R.string.next_alarm, alarmFormatter.format(alarmPreferences.alarmTime))
        return NotificationHelper.builder(this, NotificationChannelType.NEXT_ALARM).also {
            it.addAction(disableAction)
            it.setSmallIcon(R.drawable.alarm_upcoming)
            it.setWhen(System.currentTimeMillis())
            // BigTextStyle lets a long message show in full when the notification is expanded.
            it.setStyle(NotificationCompat.BigTextStyle().bigText(nextMessage))
            it.setContentTitle(nextMessage)
            it.priority = NotificationCompat.PRIORITY_DEFAULT
        }.build()
    }

    override fun onCreate() {
        super.onCreate()

        // The placeholder makes the service foreground right away. Using the same id 2003 lets
        // onStartCommand replace it.
        startForeground(2003, buildSetupNotification(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nextAlarm = alarmPreferences.alarmTime
        if (nextAlarm != null) {
            startForeground(2003, buildNextAlarmNotification(nextAlarm))
        } else {
            // With no stored alarm there is nothing to show, so the service ends.
            stopSelf()
        }

        // On restart after being killed, the intent may be null. Only preferences are read, so
        // that case is handled the same way.
        return Service.START_STICKY
    }

    /**
     * The context argument is this service in its only call.
     */
    private fun buildSetupNotification(context: Context): Notification {
        return NotificationHelper.builder(this, NotificationChannelType.NEXT_ALARM).also {
            it.setSmallIcon(R.drawable.alarm_loading)
            it.setWhen(System.currentTimeMillis())
            it.setContentTitle(context.getString(R.string.setup_alarm_content))
        }.build()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}

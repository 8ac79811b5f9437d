/*
 * Foreground service that re-registers every enabled alarm with AlarmController. onCreate injects
 * fields and posts the loading notification under id 2001. Each start command posts that
 * notification again, calls prepare, then schedules. With alarms switched off or none enabled, the
 * service stops at once. Otherwise it subscribes to scheduleAlarms, ignores emitted values and
 * turns errors into a separate notification. The service is not restarted if the system kills it.
 */
package pro.lanrorio.shiftschedule.alarm.update_alarm

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.crashlytics.android.Crashlytics

import dagger.android.AndroidInjection

import io.reactivex.functions.Consumer

import javax.inject.Inject

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.AlarmController
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.errors.AppError
import pro.lanrorio.shiftschedule.errors.ErrorMapper
import pro.lanrorio.shiftschedule.reporting.ErrorReporter
import pro.lanrorio.shiftschedule.system.notifications.NotificationChannelType
import pro.lanrorio.shiftschedule.system.notifications.NotificationHelper
import pro.lanrorio.shiftschedule.system.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.utils.extensions.DebugLog

class UpdateAlarmService : Service() {

    @Inject
    lateinit var alarmPreferences: AlarmPreferences

    @Inject
    lateinit var errorReporter: ErrorReporter

    @Inject
    lateinit var alarmController: AlarmController

    private fun scheduleEnabledAlarms() {
        val alarms = alarmPreferences.enabledAlarms
        // Scheduling needs both the global switch and a non-empty list; otherwise nothing would
        // call stopSelf.
        if (alarmPreferences.enableAlarms && alarms.isNotEmpty()) {
            DebugLog.log(this, "$alarms")
            // Emitted AlarmTime values are discarded. Only the error path does work here.
            alarmController.scheduleAlarms(alarms)
                .a { stopSelf() }
                .subscribe(NoOpConsumer, Consumer<Throwable> { throwable ->
                    Crashlytics.logException(throwable)
                    throwable.printStackTrace()

                    // The error notification uses id 2000, which differs from the foreground id
                    // 2001, so the loading notification does not replace it.
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val appError = ErrorMapper.map(throwable)
                    val message = AppError.message(appError, this)

                    // errorNotification takes (text, title), so the fixed string becomes the body
                    // and the mapped message becomes the title.
                    notificationManager.notify(
                        2000,
                        errorNotification("Set alrm error", message)
                    )
                })
        } else {
            stopSelf()
        }
    }

    override fun onCreate() {
        // Injection runs before anything else, because onStartCommand uses alarmController and
        // alarmPreferences right away.
        AndroidInjection.inject(this)
        super.onCreate()

        startForeground(2001, buildLoadingNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Reposting the same id replaces the existing notification instead of adding a second one.
        startForeground(2001, buildLoadingNotification())

        // prepare is called before scheduling on every start command.
        alarmController.prepare()

        scheduleEnabledAlarms()

        return Service.START_NOT_STICKY
    }

    private fun buildLoadingNotification(): Notification {
        return NotificationHelper.builder(this, NotificationChannelType.NEXT_ALARM).also {
            it.setSmallIcon(R.drawable.alarm_loading)
            it.setWhen(System.currentTimeMillis())
            it.setContentTitle("Setup Alarm")
        }.build()
    }

    private fun errorNotification(text: String, title: String): Notification {
        return NotificationHelper.builder(this, NotificationChannelType.NEXT_ALARM).also {
            it.setSmallIcon(R.drawable.alarm_error)
            it.setWhen(System.currentTimeMillis())
            it.setContentTitle(title)
            it.setPriority(NotificationCompat.PRIORITY_HIGH)
            it.setContentText(text)
        }.build()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Success consumer for the scheduling stream; it drops each AlarmTime.
     */
    private object NoOpConsumer : Consumer<AlarmTime> {
        override fun accept(alarmTime: AlarmTime) {}
    }
}

/*
 * Foreground service that rings an alarm. On creation it holds a partial wake lock, starts sound
 * and optional vibration, listens for stop broadcasts, arms a timeout and maps shake or flip
 * gestures to snooze or dismiss broadcasts. onStartCommand reads the AlarmTime extra, which snooze
 * broadcasts and the missed-alarm notification need, so it must be set before the timeout or a
 * gesture fires. When playAlarmTimeout elapses unanswered, the alarm is snoozed until
 * missedAlarmMaxCount is reached, then dismissed with a notification. onDestroy releases what
 * onCreate acquired.
 */
package pro.lanrorio.shiftschedule.alarm.playing_alarm

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.PowerManager
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjection
import javax.inject.Inject
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction.FLIP_TO_DISMISS
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction.FLIP_TO_SNOOZE
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction.FLIP_TO_SNOOZE_SHAKE_TO_DISMISS
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction.SHAKE_TO_DISMISS
import pro.lanrorio.shiftschedule.alarm.playing_alarm.AlarmAccelerometerAction.SHAKE_TO_SNOOZE
import pro.lanrorio.shiftschedule.alarm.snooze_alarm.createSnoozeIntent
import analytics.AnalyticsEvent.AlarmStartEvent
import analytics.logEvent
import pro.lanrorio.shiftschedule.data.AlarmTime
import pro.lanrorio.shiftschedule.sensors.AccelerometerEvent.FlipEvent
import pro.lanrorio.shiftschedule.sensors.AccelerometerEvent.ShakeEvent
import pro.lanrorio.shiftschedule.sensors.AccelerometerMonitor
import pro.lanrorio.shiftschedule.system.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.DisposableBag
import pro.lanrorio.shiftschedule.utils.DisposableHost
import pro.lanrorio.shiftschedule.utils.extensions.log
import pro.lanrorio.shiftschedule.utils.intentFilterOf

class AlarmService : Service(),
        DisposableHost by DisposableBag() {

    /**
     * Created with the constructing thread's looper, which is the thread that timeoutRunnable
     * later runs on.
     */
    private val handler = Handler()

    /**
     * STOP_ALARM_SERVICE resets the missed count before stopping; sign-out stops without touching
     * the count; STOP_PLAYER silences the sound but leaves vibration, the timeout and the service
     * running.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION" -> {
                    alarmPreferences.clearMissedAlarms()
                    stopSelf()
                }
                "pro.lanrorio.shiftschedule.SIGNED_OUT_ACTION" -> {
                    stopSelf()
                }
                "pro.lanrorio.shiftschedule.STOP_PLAYER_ACTION" -> {
                    alarmPlayer.stop()
                }
                else -> {
                }
            }

        }
    }

    /**
     * Runs once, after playAlarmTimeout passes with no response. Example: with a max count of 3
     * and 2 missed so far, 2 < 3, so the count becomes 3 and a snooze is sent. The next unanswered
     * ring sees 3, clears the count, posts the missed-alarm notification and dismisses.
     */
    private val timeoutRunnable = object: Runnable {
        override fun run() {
            removeStopReceiver()
            val missedAlarmsCount = alarmPreferences.missedAlarmsCount
            if (missedAlarmsCount < appPreferences.missedAlarmMaxCount) {
                alarmPreferences.increaseMissedAlarmsCount()
                sendSnoozeBroadcast()
            } else {
                alarmPreferences.clearMissedAlarms()
                postAlarmNotification()
                sendDismissBroadcast()
            }

            stopSelf()
        }
    }

    /**
     * Set only in onStartCommand; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var alarmTime: AlarmTime

    @Inject lateinit var alarmPlayer: AlarmPlayer
    @Inject lateinit var alarmVibrator: AlarmVibrator
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var alarmPreferences: AlarmPreferences
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Assigned in acquireWakeLock during onCreate, before any other code reads it.
     */
    lateinit var wl: PowerManager.WakeLock


    /**
     * Injection must come before acquireWakeLock, which reads appPreferences.playAlarmTimeout.
     */
    override fun onCreate() {
        AndroidInjection.inject(this)
        acquireWakeLock()
        super.onCreate()

        startAlarmPlayer()
        startVibration()
        registerStopReceiver()
        scheduleTimeout()

        registerAccelerometerListener()
    }

    /**
     * removeCallbacks keeps the timeout from firing after destruction. isHeld is checked because
     * the timed wake lock may already have expired, and releasing a lock that is not held throws.
     */
    override fun onDestroy() {
        alarmPlayer.release()
        alarmVibrator.stop()
        handler.removeCallbacks(timeoutRunnable)
        removeStopReceiver()
        if (wl.isHeld) {
            wl.release()
        }
        dispose()

        super.onDestroy()
    }

    /**
     * The cast throws if the extra is missing or is not an AlarmTime. With START_NOT_STICKY, the
     * system does not restart the service with a null intent after killing it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        alarmTime = intent.getParcelableExtra<Parcelable>("alarmTime") as AlarmTime
        startForegroundNotification()

        firebaseAnalytics.logEvent(AlarmStartEvent(System.currentTimeMillis()))


        return Service.START_NOT_STICKY
    }

    /**
     * The subscription goes into the bag and is disposed in onDestroy. A shake and a flip each map
     * to dismiss, snooze or nothing, depending on the preference. With
     * FLIP_TO_SNOOZE_SHAKE_TO_DISMISS, a shake dismisses and a flip snoozes.
     */
    private fun registerAccelerometerListener() {
        add(
            AccelerometerMonitor.events(this, appPreferences.accelerometerFlipCount)
                .subscribe({ event ->
                    log(this, event.toString())
                    when (event) {
                        ShakeEvent -> {
                            when(appPreferences.alarmAccelerometerAction) {

                                FLIP_TO_SNOOZE_SHAKE_TO_DISMISS,
                                SHAKE_TO_DISMISS -> {
                                    sendDismissBroadcast()
                                }
                                SHAKE_TO_SNOOZE -> {
                                    sendSnoozeBroadcast()
                                }
                                else -> {
                                }
                            }

                        }
                        FlipEvent -> {

                            when(appPreferences.alarmAccelerometerAction) {
                                FLIP_TO_DISMISS -> {
                                    sendDismissBroadcast()
                                }
                                FLIP_TO_SNOOZE_SHAKE_TO_DISMISS,
                                FLIP_TO_SNOOZE -> {
                                    sendSnoozeBroadcast()
                                }
                                else -> {
                                }
                            }


                        }
                        else -> {
                        }
                    }

                })
        )
    }

    /**
     * The lock is timed to playAlarmTimeout, the same delay as the timeout runnable, so it lapses
     * on its own even without onDestroy.
     */
    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "shiftschedule:AlarmService")
        wl.acquire(appPreferences.playAlarmTimeout)
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun scheduleTimeout() {
        handler.postDelayed(timeoutRunnable, appPreferences.playAlarmTimeout)
    }

    private fun registerStopReceiver() {
        registerReceiver(stopReceiver, intentFilterOf(
                "pro.lanrorio.shiftschedule.STOP_PLAYER_ACTION",
                "pro.lanrorio.shiftschedule.SIGNED_OUT_ACTION",
                "pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION"
        ))
    }


    /**
     * Uses id 2004, distinct from the foreground id 2002, so the two notifications do not replace
     * each other.
     */
    private fun postAlarmNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(2004, createAlarmNotification(alarmTime))
    }

    private fun sendSnoozeBroadcast() {
        sendBroadcast(createSnoozeIntent(alarmTime))
    }

    /**
     * Falls back to a default notification when alarmTime has not been set.
     */
    private fun startForegroundNotification() {
        val notification = if (::alarmTime.isInitialized) {
            createForegroundNotification(alarmTime)
        } else {
            createDefaultForegroundNotification()
        }
        startForeground(2002, notification)
    }

    private fun startAlarmPlayer() {
        alarmPlayer.start()
    }

    private fun startVibration() {
        if (appPreferences.alarmVibration) {
            alarmVibrator.start()
        }
    }

    private fun sendDismissBroadcast() {
        sendBroadcast(dismissIntent())
    }

    /**
     * Both the timeout and onDestroy call this, so the second unregister throws
     * IllegalArgumentException, which is caught and logged.
     */
    private fun removeStopReceiver() {
        try {
            unregisterReceiver(stopReceiver)
        } catch (e: IllegalArgumentException) {
            log(this, "Receiver not registered")
        }
    }

    /**
     * Builds the intent that onStartCommand expects, storing alarmTime under the same "alarmTime"
     * key it reads.
     */
    companion object IntentBuilder {
        fun createIntent(context: Context, alarmTime: AlarmTime): Intent {
            val intent = Intent(context, AlarmService::class.java)
            intent.putExtra("alarmTime", alarmTime)
            return intent
        }
    }



}

/*
 * Keeps one alarm running in the background. onCreate registers the event receiver and takes a
 * partial wake lock bounded by playAlarmTimeout. onStartCommand lets only one run through the
 * shared Toggle flag and marks the alarm as playing at the current time. On success it collects
 * the playing-alarms flow, which starts the player when collection begins and stops the service
 * when the flow ends, and it opens the alarm activity when overlays allow it; on failure it stops.
 * onDestroy undoes all of this and clears the flag.
 */
package pro.lanrorio.shiftschedule.alarm.playing

import alarm.MarkAlarmAsPlayingInteractor
import alarm.ObservePlayingAlarmsInteractor
import analytics.logUserProperty
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import app.alarm.injection.sendAlarmUpdateBroadcast
import com.google.firebase.analytics.FirebaseAnalytics
import app.common2.AppDispatchers
import common.needsOverlayPermission
import alarm.controller.AlarmIntentFactory
import dagger.Lazy
import alarm.playing.events.AlarmAction
import alarm.playing.events.AlarmEventsReceiver
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.Logger
import notifications.AppNotificationManager
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.system.CanDrawOverlaysRepository
import pro.lanrorio.shiftschedule.repository.system.observeCanDrawOverlays
import domain.observe.alarm.Toggle
import app.uimessage.LoadStatus
import analytics2.UserProperty

/**
 * Service that starts the alarm activity and sends the start-player event
 * while an alarm is playing
 */
class AlarmService : AlarmServiceBase() {

    /**
     * Shared run flag: set in onStartCommand and cleared only in onDestroy.
     */
    @Inject
    lateinit var alarmRunningKeeper: Toggle

    /**
     * Assigned in onCreate; onDestroy reads it without a check, so it relies on onCreate having
     * run.
     */
    private lateinit var wakeLock: PowerManager.WakeLock

    @Inject
    lateinit var alarmEventsReceiver: AlarmEventsReceiver

    @Inject
    lateinit var appPreferencesProvider: Provider<AppPreferences>

    @Inject
    lateinit var firebaseAnalyticsProvider: Provider<FirebaseAnalytics>

    @Inject
    lateinit var dispatchers: AppDispatchers

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var markAlarmAsPlayingInteractor: Provider<MarkAlarmAsPlayingInteractor>

    @Inject
    lateinit var alarmIntentFactoryProvider: Provider<AlarmIntentFactory>

    @Inject
    lateinit var appNotificationManagerProvider: Provider<AppNotificationManager>

    @Inject
    lateinit var observePlayingAlarmsInteractor: Lazy<ObservePlayingAlarmsInteractor>

    @Inject
    lateinit var drawOverlaysRepository: CanDrawOverlaysRepository

    /**
     * These are lazy so each provider is resolved only on first use, after injection.
     */
    private val appNotificationManager by lazy { appNotificationManagerProvider.get() }

    private val firebaseAnalytics by lazy { firebaseAnalyticsProvider.get() }

    private val alarmIntentFactory by lazy { alarmIntentFactoryProvider.get() }

    private val appPreferences by lazy { appPreferencesProvider.get() }

    /**
     * Runs on main; it is cancelled in onDestroy, which also ends the flow collection.
     */
    val scope by lazy { CoroutineScope(SupervisorJob() + dispatchers.main) }

    /**
     * onStart fires only when collection begins in startListenPlayingAlarm, so StartPlayer is sent
     * only after the alarm was marked as playing. onCompletion runs on normal end, error or
     * cancellation.
     */
    val playingAlarmsFlow by lazy {
        observePlayingAlarmsInteractor.get()
            .execute(Unit)
            .onStart { sendAlarmStartedEvent() }
            .onCompletion {
                logger.info("Alarm => playing alarm flow completed")
                stopSelf()
            }
    }

    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "shiftschedule:AlarmService"
        )
        // The timed acquire lets the lock release itself after playAlarmTimeout milliseconds, even
        // if onDestroy never runs.
        wakeLock.acquire(appPreferences.playAlarmTimeout)
    }

    private fun startListenPlayingAlarm() {
        scope.launch {
            // The user property is logged once per new alarm time: emissions with times 1000, 1000
            // and 2000 log twice. collect() just drives the flow.
            playingAlarmsFlow
                .filterNotNull()
                .distinctUntilChangedBy { it.alarmTimeMs }
                .onEach { alarmTime -> firebaseAnalytics.logUserProperty(UserProperty.LastAlarmProperty(alarmTime.alarmTimeMs)) }
                .collect()
        }
    }

    private fun sendAlarmStartedEvent() {
        alarmEventsReceiver.submit(AlarmAction.StartPlayer)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        logger.info("Alarm => onStart()")

        // Registered before any StartPlayer event can be submitted.
        alarmEventsReceiver.register()

        acquireWakeLock()
    }

    override fun onDestroy() {
        logger.info("Alarm => onDestroy()")

        alarmEventsReceiver.unregister()
        sendAlarmUpdateBroadcast(this, logger, "AlarmService destroyed")

        alarmRunningKeeper.enabled = false

        // The timed lock may already have expired, and release() on a lock that is no longer held
        // throws.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        scope.cancel()

        appNotificationManager.cancelAlarmNotification()

        super.onDestroy()
    }

    /**
     * START_NOT_STICKY on both returns, so the system does not restart a killed service.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // only one running instance at a time
        if (alarmRunningKeeper.enabled) {
            return START_NOT_STICKY
        }
        alarmRunningKeeper.enabled = true

        logger.info("Alarm => onStartCommand()")

        // lastOrNull keeps only the final status, or null if the flow emits nothing.
        scope.launch {
            val result = markAlarmAsPlayingInteractor.get()
                .executeAsFlow(System.currentTimeMillis())
                .lastOrNull()

            logger.info("Alarm => markAlarmAsPlayingInteractor result: $result")

            // Any result other than Finished goes to the failure branch.
            if (result is LoadStatus.Finished) {
                startListenPlayingAlarm()

                // first() takes only the current permission state.
                val canDrawOverlays = drawOverlaysRepository.observeCanDrawOverlays().first()
                logger.debug("Alarm => Can draw overlay: $canDrawOverlays")

                // The activity opens when needsOverlayPermission() is false or overlay drawing is
                // granted; otherwise the alarm keeps playing without it.
                if (!needsOverlayPermission() || canDrawOverlays) {
                    logger.debug("Alarm => staring activity")
                    val intent = alarmIntentFactory.alarmActivityIntent()
                    startActivity(intent)
                }
            } else {
                logger.error((result as LoadStatus.Failed).error, "Alarm => markAlarmAsPlayingInteractor result Error")
                // Stopping leads to onDestroy, which resets the run flag so a later alarm can
                // start.
                stopSelf()
            }
        }

        return START_NOT_STICKY
    }
}

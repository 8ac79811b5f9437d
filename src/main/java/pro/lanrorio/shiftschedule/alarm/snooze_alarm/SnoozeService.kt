/*
 * Runs as a foreground service that snoozes a ringing alarm. Each start posts the snooze
 * notification, then, on a background coroutine, reads the alarm from the intent and asks
 * SnoozeAlarmInteractor for the alarm to schedule next. It broadcasts an intent for that alarm and
 * stops for the given startId. All work shares one lazily created scope.
 */
package pro.lanrorio.shiftschedule.alarm.snooze_alarm

import alarms.AlarmIntentFactory
import android.content.Intent
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import app.common2.AppDispatchers
import interactors.SnoozeAlarmInteractor
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import logging.Logger
import notifications.AppNotificationManager

@StabilityInferred(parameters = 0)
class SnoozeService : BaseForegroundService() {

  @Inject
  lateinit var appNotificationManager: AppNotificationManager

  @Inject
  lateinit var snoozeAlarmInteractor: SnoozeAlarmInteractor

  @Inject
  lateinit var dispatchers: AppDispatchers

  @Inject
  lateinit var logger: Logger

  @Inject
  lateinit var alarmIntentFactoryProvider: Provider<AlarmIntentFactory>

  /**
   * Lazy because the field initializer would run at construction, before the lateinit dispatchers
   * is injected. SupervisorJob keeps one failed launch from cancelling the others.
   */
  private val serviceScope by lazy { CoroutineScope(SupervisorJob() + dispatchers.default) }

  override fun onCreate() {
    super.onCreate()
    startForeground(2005, appNotificationManager.createSnoozeNotification(this))
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    logger.debug("Alarm => onStartCommand(), startId: $startId")

    // Reposted on every start, not just in onCreate, so each start command has the service in the
    // foreground.
    startForeground(2005, appNotificationManager.createSnoozeNotification(this))

    serviceScope.launch {
      val alarmIntentFactory = alarmIntentFactoryProvider.get()
      val alarm = alarmIntentFactory.alarmTimeFromIntent(intent)

      // Failures are only logged; either way the service still reaches stopSelf below.
      runCatching { snoozeAlarmInteractor.snooze(alarm) }
        .onSuccess { alarmToSchedule ->
          val nextAlarmIntent = alarmIntentFactory.createAlarmIntent(alarmToSchedule)
          sendBroadcast(nextAlarmIntent)
          logger.debug("Alarm => stopSelf(), startId: $startId")
        }.onFailure { error ->
          logger.error(error, "Exception thrown in SnoozeAlarmInteractor, time: ${alarm.alarmTimeMs}")
        }

      // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
      // snoozes each finish their work.
      stopSelf(startId)
    }

    // If the process is killed, the system does not recreate the service to redeliver this intent.
    return START_NOT_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? = null
}

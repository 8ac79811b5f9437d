/*
 * Keeps a foreground service running while alarmWaiter waits, and replaces its notification with
 * each nearest alarm the waiter emits. onCreate goes to the foreground and starts collecting the
 * flow on IO. Each start command calls startWaiting. If the flow throws, the service logs, waits a
 * second and stops itself. onDestroy cancels the scope, which ends the collection.
 */
package pro.lanrorio.shiftschedule.alarm.wait

import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import app.common2.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import notification.AppNotificationManager
import service.ForegroundServiceCompat
import javax.inject.Inject

@AndroidEntryPoint
class WaitAlarmService : BaseWaitService() {

    @Inject lateinit var logger: Logger
    @Inject lateinit var appNotificationManager: AppNotificationManager
    @Inject lateinit var alarmWaiter: AlarmWaiter
    @Inject lateinit var appCoroutineDispatchers: AppDispatchers

    /**
     * The scope defaults to the main dispatcher, but observeNearestAlarm overrides it with IO.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + appCoroutineDispatchers.main) }

    override fun onBind(intent: Intent?): IBinder = WaitAlarmBinder()

    override fun onCreate() {
        super.onCreate()
        // Called before observing so that the service is in the foreground before any alarm is
        // emitted.
        ForegroundServiceCompat.startForeground(
            this,
            2003,
            appNotificationManager.createWaitAlarmNotification(this)
        )
        observeNearestAlarm()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        alarmWaiter.startWaiting()
        // After being killed, the service is recreated and receives a new start command.
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun observeNearestAlarm() {
        scope.launch(appCoroutineDispatchers.io) {
            alarmWaiter.nearestAlarmFlow()
                .onEach {
                    // Reusing id 2003 replaces the wait notification with the nearest-alarm one
                    // instead of adding a second notification.
                    ForegroundServiceCompat.startForeground(
                        this@WaitAlarmService,
                        2003,
                        appNotificationManager.createNearestAlarmNotification(it)
                    )
                }
                .catch {
                    logger.info("Alarm => Stop observing nearest alarm")
                    delay(1000)
                    stopSelf()
                }
                .collect()
        }
    }
}

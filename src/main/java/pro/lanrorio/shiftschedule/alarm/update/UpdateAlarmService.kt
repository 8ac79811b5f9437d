/*
 * Runs as a foreground service that, on each start command, launches an alarm update on an IO
 * coroutine scope and stops itself once the update returns. onStartCommand shows the notification
 * first, then startAlarmIfRequired skips launching while the mutex is held. onDestroy cancels the
 * scope, which ends any running update.
 */
package pro.lanrorio.shiftschedule.alarm.update

import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import app.common2.AppDispatchers
import interactor.SetAlarmInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import notification.AppNotificationManager
import service.ForegroundServiceCompat
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint
class UpdateAlarmService : BaseAlarmService() {

    @Inject lateinit var appCoroutineDispatchers: AppDispatchers
    @Inject lateinit var logger: Logger
    @Inject lateinit var appNotificationManager: AppNotificationManager
    @Inject lateinit var setAlarmInteractor: SetAlarmInteractor

    /**
     * Lazy, so the injected dispatcher is read only after injection; SupervisorJob keeps one
     * failing child from cancelling the scope.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + appCoroutineDispatchers.io) }
    private val mutex = Mutex()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        logger.debug("Alarm => onStartCommand, $startId")
        startAlarmIfRequired()
        // After the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    private fun startAlarmIfRequired() {
        // An update that is already running is not started a second time
        if (mutex.isLocked) return

        scope.launch {
            mutex.withLock {
                // The period passed is 30 seconds, which is 30000 ms.
                setAlarmInteractor.execute(
                    params = SetAlarmInteractor.Params(
                        period = TimeUnit.SECONDS.toMillis(30),
                    )
                )
            }
            stopSelf()
        }
    }

    private fun showForegroundNotification() {
        // Uses notification id 2001.
        ForegroundServiceCompat.startForeground(
            this,
            2001,
            appNotificationManager.createUpdateAlarmNotification(this)
        )
    }
}

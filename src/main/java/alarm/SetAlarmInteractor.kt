/*
 * Refreshes stored alarms under a time limit: NearestAlarmsInteractor supplies the alarm times for
 * the next seven days, and AlarmDatabaseUpdater receives them. Cancellation is logged and rethrown
 * only when the caller's coroutine is no longer active. Any other exception is logged, reported
 * and shown as an error notification instead of propagating.
 */
package alarm

import app.domain.usecase.Interactor
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import logging.Logger
import notifications.AppNotificationManager
import javax.inject.Provider
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class SetAlarmInteractor(
    private val updateAlarmsInteractor: Provider<AlarmDatabaseUpdater>,
    private val getNearestAlarmsInteractor: Provider<NearestAlarmsInteractor>,
    private val logger: Logger,
    private val appNotificationManager: AppNotificationManager
) : Interactor<SetAlarmInteractor.TimeoutParams>() {

  class TimeoutParams(val timeout: Long)

  override suspend fun doWork(params: TimeoutParams) {
    try {
      // When the timeout in milliseconds elapses, withTimeout throws TimeoutCancellationException,
      // a CancellationException, so it lands in the branch below; the outer coroutine is still
      // active, so the call ends without rethrowing.
      withTimeout(params.timeout) {
        val nearestAlarmsInteractorParams =
          NearestAlarmsInteractor.Params(Duration.ofDays(7))
        val alarmTimes =
          getNearestAlarmsInteractor.get().execute(nearestAlarmsInteractorParams)
        updateAlarmsInteractor.get().execute(alarmTimes)
      }
    } catch (cancelled: CancellationException) {
      logger.error(cancelled, "Job is cancelled")
      // rethrows only if this coroutine itself was cancelled
      coroutineContext.ensureActive()
    } catch (error: Exception) {
      logger.error(error, "Set alarm error")
      logger.report(error)
      appNotificationManager.showErrorNotification(error)
    }

  }
}

/*
 * A WorkManager coroutine worker that has SetAlarmInteractor set the alarm, passing a timeout
 * taken from the work's input data. The constructor takes a logger and an interactor beyond
 * Context and WorkerParameters, so the worker factory in use must be able to supply them.
 */
package pro.lanrorio.shiftschedule.alarm.update

import alarm.SetAlarmInteractor
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.notification.createForegroundInfo
import logging.Logger
import pro.lanrorio.shiftschedule.R
import java.util.concurrent.TimeUnit

class UpdateAlarmWork(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val logger: Logger,
    private val setAlarmInteractor: SetAlarmInteractor,
    ): CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        logger.e("Alarm => doWork()")
        // The "timeout" input is passed on as milliseconds; when absent it falls back to
        // TimeUnit.SECONDS.toMillis(30) = 30000.
        setAlarmInteractor.execute(
            SetAlarmInteractor.TimeoutParams(workerParams.inputData.getLong("timeout", TimeUnit.SECONDS.toMillis(30)))
        )
        // No retry or failure result is ever returned.
        return Result.success()
    }
    /**
     * Supplies the notification shown if this work runs in the foreground, titled with the alarm
     * notification string.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelName = context.getString(R.string.alarm_fgs_notification_title)
        return createForegroundInfo(context, channelName)
    }
}

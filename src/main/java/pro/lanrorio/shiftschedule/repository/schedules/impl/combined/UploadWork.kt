/*
 * WorkManager coroutine worker that runs one FirebaseScheduleUpdater pass. Its extra constructor
 * parameters require a custom WorkerFactory to build it.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import logging.Logger

class UploadWork(
    context: Context,
    workerParams: WorkerParameters,
    private val logger: Logger,
    private val firebaseScheduleUpdater: FirebaseScheduleUpdater,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        firebaseScheduleUpdater.update()
        logger.e("doWork finished, returning success")
        // Success is reported even when update returned early because no user was signed in.
        return Result.success()
    }
}

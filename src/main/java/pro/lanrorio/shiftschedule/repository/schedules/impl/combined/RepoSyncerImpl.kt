/*
 * Runs schedule sync as a WorkManager job under the unique name and tag "SYNC_SCHEDULES". Each
 * call to scheduleNextSync replaces any pending job, so the delay restarts at every call.
 * isFinished turns the tagged work's LiveData into a flow of booleans. It stays registered until
 * the collector cancels.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.settings2.AppConfig
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger
import java.util.concurrent.TimeUnit

class RepoSyncerImpl(
    private val logger: Logger,
    private val workManager: WorkManager,
    private val remoteConfigRepository: AppConfig
) : RepoSyncer {

    override fun isFinished(): Flow<Boolean> {
        return callbackFlow {
            val workInfosLiveData = workManager.getWorkInfosByTagLiveData("SYNC_SCHEDULES")
            val observer = Observer<List<WorkInfo>> {
                // True when no tagged work is still pending or running, including when none
                // exists; succeeded, failed and cancelled all count as finished.
                it.filterNot { workInfo -> workInfo.state.isFinished }
                    .isEmpty().also { state ->
                        logger.e("isFinished: $state")
                        trySend(state)
                    }
            }
            // LiveData.observeForever must be called on the main thread, so collection has to
            // happen there.
            workInfosLiveData.observeForever(observer)
            awaitClose {
                // Without this the observer stays registered after the flow closes.
                workInfosLiveData.removeObserver(observer)
            }
        }
    }

    override fun scheduleNextSync() {
        logger.e("Schedule Next Sync called")
        OneTimeWorkRequestBuilder<UploadWork>()
            .setInitialDelay(
                remoteConfigRepository.syncFrequencyMinutes,
                TimeUnit.MINUTES
            )
            .addTag("SYNC_SCHEDULES")
            .build().also {
                // REPLACE cancels the pending job. With a 15-minute delay, calls at minutes 0 and
                // 10 give one run at minute 25.
                workManager.enqueueUniqueWork(
                    "SYNC_SCHEDULES", ExistingWorkPolicy.REPLACE, it
                )
            }
    }
}

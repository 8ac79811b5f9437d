/*
 * Schedules an ExportToGcWork job in WorkManager from the export parameters. The parameters become
 * both the worker's input data and its unique work name. A request with identical values therefore
 * replaces a pending or running one instead of queueing a second copy.
 */
package export

import app.domain.usecase.Interactor
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import logging.Logger
import pro.lanrorio.shiftschedule.domain.export.ExportToGcWork

class ExportToGcEnqueuer(
    private val logger: Logger,
    private val workManager: WorkManager
) : Interactor<ExportToGcEnqueuer.ExportParams>() {
    override suspend fun doWork(params: ExportParams) {
        logger.e("doWork")
        val map = params.toInputMap()
        // The map's toString serves as both tag and unique name, so changing any field gives a
        // separate work chain.
        val tag: String = map.toString()
        val request = OneTimeWorkRequestBuilder<ExportToGcWork>()
            .addTag(tag)
            .setInputData(Data.Builder().putAll(map).build())
            .build()
        workManager.enqueueUniqueWork(
            tag,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    /**
     * These keys and their String, Long and Int values are what the worker receives as input data.
     */
    private fun ExportParams.toInputMap() = mapOf(
        "scheduleId" to scheduleId,
        "teamName" to teamName,
        "calendarId" to calendarId,
        "beginDate" to beginDate,
        "endDate" to endDate,
    )

    class ExportParams(
        val scheduleId: String,
        val teamName: String,
        val calendarId: Long,
        val beginDate: Int,
        val endDate: Int
    )
}

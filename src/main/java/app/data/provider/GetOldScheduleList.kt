/*
 * Lists the old provider's schedules by querying the schedules URI and mapping each cursor row
 * through OldScheduleInfoMapper on the default dispatcher. A null result from queryAndMapList, or
 * any thrown exception, becomes a failed Result.
 */
package app.data.provider

import android.content.ContentResolver
import app.common2.AppDispatchers
import app.domain.usecase.ResultInteractor

class GetOldScheduleList(
    private val contentResolver: ContentResolver,
    private val oldScheduleMapper: OldScheduleInfoMapper,
    private val dispatchers: AppDispatchers,
) : ResultInteractor<GetOldScheduleList.GetOldScheduleListParams, Result<List<OldScheduleInfo>>>() {

    /**
     * Carries no data; the query takes no arguments.
     */
    data object GetOldScheduleListParams

    override suspend fun doWork(params: GetOldScheduleListParams): Result<List<OldScheduleInfo>> {
        return runCatching {
            val uri = ScheduleUris.schedulesUri()
            checkNotNull(
                contentResolver.queryAndMapList(
                    dispatcher = dispatchers.defaultDispatcher,
                    uri = uri,
                    mapper = { oldScheduleMapper.map(it) }
                )
            ) { "Cursor is null" }
        }
    }
}

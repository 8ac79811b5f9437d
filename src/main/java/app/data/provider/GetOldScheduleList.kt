package app.data.provider

import android.content.ContentResolver
import app.common2.AppDispatchers
import app.domain.usecase.ResultInteractor

class GetOldScheduleList(
    private val contentResolver: ContentResolver,
    private val oldScheduleMapper: OldScheduleInfoMapper,
    private val dispatchers: AppDispatchers,
) : ResultInteractor<GetOldScheduleList.Params, List<OldScheduleInfo>>() {

    data object Params

    /**
     * The dispatcher is handed to queryAndMapList rather than wrapping this call. A null cursor
     * becomes a failed Result with the message "Cursor is null".
     */
    override suspend fun doWork(params: Params): Result<List<OldScheduleInfo>> {
        return runCatching {
            val uri = ScheduleUris.schedulesUri
            checkNotNull(
                contentResolver.queryAndMapList(
                    dispatcher = dispatchers.defaultDispatcher,
                    uri = uri,
                    transform = { oldScheduleMapper.map(it) }
                )
            ) { "Cursor is null" }
        }
    }
}

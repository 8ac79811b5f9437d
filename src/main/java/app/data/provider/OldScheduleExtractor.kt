/*
 * Loads one old schedule row from the content provider by id and turns it into OldScheduleInfo
 * through OldScheduleInfoMapper; mapScheduleCursor only passes the cursor on to the mapper.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import app.common2.AppDispatchers

class OldScheduleExtractor(
	private val contentResolver: ContentResolver,
	private val oldScheduleMapper: OldScheduleInfoMapper,
	private val dispatchers: AppDispatchers,
) {
	/**
	 * The nullable result comes straight from queryAndMapSingle; the row is mapped on
	 * dispatchers.default.
	 */
	suspend fun getSchedule(scheduleId: Int): OldScheduleInfo? =
		contentResolver.queryAndMapSingle(dispatchers.default, ScheduleUris.scheduleUri(scheduleId.toLong()), this::mapScheduleCursor)

	private fun mapScheduleCursor(cursor: Cursor): OldScheduleInfo {
		return oldScheduleMapper.map(cursor)
	}
}

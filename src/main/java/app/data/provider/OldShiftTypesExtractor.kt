/*
 * Reads every old shift type from the content provider's shift types URI and maps each cursor row
 * to OldShiftType from its _id, name and color columns.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.common2.AppDispatchers

class OldShiftTypesExtractor(
	private val contentResolver: ContentResolver,
	private val dispatchers: AppDispatchers
) {
	suspend fun loadOldShiftTypes(): List<OldShiftType> =
		queryOldShiftTypes(ScheduleUris.shiftTypesUri())

	private suspend fun queryOldShiftTypes(uri: Uri): List<OldShiftType> {
		// orEmpty turns a null query result into an empty list, so loadOldShiftTypes never returns
		// null.
		return contentResolver.queryAndMapList(dispatchers.default, uri, { cursor ->
			mapOldShiftType(cursor)
		}).orEmpty()
	}

	private fun mapOldShiftType(cursor: Cursor): OldShiftType {
		val typeId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
		val typeName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
		val color = cursor.getInt(cursor.getColumnIndexOrThrow("color"))
		return OldShiftType(typeId, typeName, color)
	}
}

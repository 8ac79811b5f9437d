/*
 * Builds a date-to-shift map from a caller-given URI. The old shift types are loaded once before
 * the query and passed to ShiftMapper for each row, which also supplies its date column.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.common2.AppDispatchers
import pro.lanrorio.shiftschedule.data.schedule.Shift

class ShiftMapExtractor(
	private val contentResolver: ContentResolver,
	private val shiftMapper: ShiftMapper,
	private val dispatchers: AppDispatchers,
	private val oldShiftTypesExtractor: OldShiftTypesExtractor,
) {
	suspend fun getDateShiftMap(uri: Uri): Map<Int, Shift> {
		val oldShiftTypes = oldShiftTypesExtractor.loadOldShiftTypes()
		// toMap keeps the last shift for a repeated date, and orEmpty gives an empty map when the
		// query yields null.
		return contentResolver.queryAndMapList(dispatchers.default, uri, { cursor -> mapDateShift(oldShiftTypes, cursor) })?.toMap().orEmpty()
	}

	private fun mapDateShift(oldShiftTypes: List<OldShiftType>, cursor: Cursor): Pair<Int, Shift> {
		val date = cursor.getInt(cursor.getColumnIndexOrThrow("date"))
		val shift = shiftMapper.mapShift(cursor, oldShiftTypes)
		return date to shift
	}
}

/*
 * Loads a list of shifts from a caller-given URI. The old shift types are loaded first, and then
 * ShiftMapper maps each cursor row using that list, which supplies the shift colors.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.common2.AppDispatchers
import pro.lanrorio.shiftschedule.data.schedule.Shift

class ShiftListExtractor(
	private val contentResolver: ContentResolver,
	private val shiftMapper: ShiftMapper,
	private val dispatchers: AppDispatchers,
	private val oldShiftTypesExtractor: OldShiftTypesExtractor,
) {
	/**
	 * Returns whatever queryAndMapList returns, including null, unlike the other extractors here.
	 */
	suspend fun getPattern(uri: Uri): List<Shift>? {
		val oldShiftTypes = oldShiftTypesExtractor.loadOldShiftTypes()
		return contentResolver.queryAndMapList(dispatchers.default, uri, { cursor -> mapShiftCursor(oldShiftTypes, cursor) })
	}

	private fun mapShiftCursor(oldShiftTypes: List<OldShiftType>, cursor: Cursor): Shift {
		return shiftMapper.mapShift(cursor, oldShiftTypes)
	}
}

/*
 * Reads a team's start date as an Int from the team start date URI for the given team id, running
 * the query inside withContext on dispatchers.default.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import app.common2.AppDispatchers
import kotlinx.coroutines.withContext

class TeamStartDateExtractor(
	private val contentResolver: ContentResolver,
	private val dispatchers: AppDispatchers,
) {
	suspend fun getTeamStartDate(teamId: Long): Int? =
		withContext(dispatchers.default) {
			contentResolver.queryAndMapSingle(dispatchers.default, ScheduleUris.teamStartDateUri(teamId), this@TeamStartDateExtractor::mapStartDate)
		}

	private fun mapStartDate(cursor: Cursor): Int {
		return cursor.getInt(cursor.getColumnIndexOrThrow("team_start_date"))
	}
}

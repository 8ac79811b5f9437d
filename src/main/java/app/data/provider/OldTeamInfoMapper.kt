/*
 * Maps the current cursor row to OldTeamInfo from the _id, name, schedule_id and team_short_name
 * columns; getColumnIndexOrThrow throws IllegalArgumentException if any of them is missing.
 */
package app.data.provider

import android.database.Cursor

class OldTeamInfoMapper {
	fun map(cursor: Cursor): OldTeamInfo {
		val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
		val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
		val scheduleId = cursor.getLong(cursor.getColumnIndexOrThrow("schedule_id"))
		val shortName = cursor.getString(cursor.getColumnIndexOrThrow("team_short_name"))
		return OldTeamInfo(id, name, scheduleId, shortName)
	}
}

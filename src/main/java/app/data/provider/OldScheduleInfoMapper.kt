/*
 * Reads the cursor's current row into an OldScheduleInfo by column name. The caller must position
 * the cursor first, and getColumnIndexOrThrow throws IllegalArgumentException when a column is
 * missing.
 */
package app.data.provider

import android.database.Cursor

class OldScheduleInfoMapper() {

    fun map(cursor: Cursor): OldScheduleInfo {
        //TODO shift mode.
        // should I take into account the scheduleMode?
        return OldScheduleInfo(
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            type = when (cursor.getInt(cursor.getColumnIndexOrThrow("schedule_type"))) {
                // Code 1 gives NON_PERIODIC; 2, and any other value such as 0, falls back to
                // PERIODIC.
                1 -> ScheduleType.NON_PERIODIC
                2 -> ScheduleType.PERIODIC
                else -> ScheduleType.PERIODIC
            },
            filePath = cursor.getString(cursor.getColumnIndexOrThrow("path_to_schedule")),
        )
    }
}

// Stand-in for the content provider of this app's old version, another program (authorities com.example.shiftschedule.providers.MAIN_PROVIDER and com.example.shiftschedule.provider): keeps the old version's schedules in SQLite and answers the URIs and columns that the import reads.
package com.example.shiftschedule.providers

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

class MainProvider : ContentProvider() {
    /** The old version's data, in tables named as the URIs that read them. */
    lateinit var database: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        database = object : SQLiteOpenHelper(context, "old_version.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE schedules (_id INTEGER PRIMARY KEY, name TEXT, schedule_type INTEGER, path_to_schedule TEXT)")
                db.execSQL("CREATE TABLE teams (_id INTEGER PRIMARY KEY, schedule_id INTEGER, name TEXT, team_short_name TEXT, " +
                    "team_start_date INTEGER)")
                db.execSQL("CREATE TABLE shift_types (_id INTEGER PRIMARY KEY, name TEXT, color INTEGER)")
                // A schedule's pattern in its order, and a team's shifts by Julian day.
                db.execSQL("CREATE TABLE pattern (_id INTEGER PRIMARY KEY, schedule_id INTEGER, $SHIFT_COLUMNS)")
                db.execSQL("CREATE TABLE shifts_data (_id INTEGER PRIMARY KEY, team_id INTEGER, date INTEGER, $SHIFT_COLUMNS)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val path = uri.pathSegments
        val (sql, args) = when (path.first()) {
            "schedules" -> if (path.size == 1) "SELECT * FROM schedules" to listOf() else "SELECT * FROM schedules WHERE _id = ?" to listOf(path[1])
            "TEAM_START_DATE" -> "SELECT team_start_date FROM teams WHERE _id = ?" to listOf(path[1])
            "teams" -> "SELECT * FROM teams WHERE schedule_id = ?" to listOf(path[2])
            "pattern" -> "SELECT * FROM pattern WHERE schedule_id = ? ORDER BY _id" to listOf(path[1])
            // teamId/<id>/begin_date/<first day>/end_date/<day after the last>/IndicationMode/<mode>
            "shifts_data" -> "SELECT * FROM shifts_data WHERE team_id = ? AND date >= ? AND date < ?" to listOf(path[2], path[4], path[6])
            "shift_types" -> "SELECT * FROM shift_types" to listOf()
            else -> return null
        }
        return database.readableDatabase.rawQuery(sql, args.toTypedArray())
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("The import only reads")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("The import only reads")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("The import only reads")

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITIES = "com.example.shiftschedule.providers.MAIN_PROVIDER;com.example.shiftschedule.provider"

        private const val SHIFT_COLUMNS = "name TEXT, shift_short_name TEXT, start_time INTEGER, end_time INTEGER, " +
            "day_hours_duration INTEGER, swing_hours_duration INTEGER, night_hours_duration INTEGER, count_hours_mode INTEGER, " +
            "alarm_enabled INTEGER, alarm_hour INTEGER, alarm_minute INTEGER"
    }
}

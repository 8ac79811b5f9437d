// Stand-in for the device's calendar provider (CalendarContract, authority com.android.calendar), which belongs to another program: keeps calendars and events in SQLite and answers the URIs, columns and selections that the export uses.
package com.android.providers.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

class CalendarProvider : ContentProvider() {
    private lateinit var database: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        database = object : SQLiteOpenHelper(context, "calendar.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, " +
                    "ownerAccount TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1, calendar_access_level INTEGER DEFAULT 700)")
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, " +
                    "organizer TEXT, eventColor INTEGER, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventEndTimezone TEXT, " +
                    "guestsCanInviteOthers INTEGER, guestsCanSeeGuests INTEGER, availability INTEGER)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    /** content://com.android.calendar/calendars and .../events, each with an optional row id. */
    private fun table(uri: Uri) = when (uri.pathSegments.first()) {
        "calendars" -> "Calendars"
        "events" -> "Events"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val one = uri.pathSegments.size > 1
        return database.readableDatabase.query(table(uri), projection, if (one) "_id = ?" else selection,
            if (one) arrayOf(uri.lastPathSegment) else selectionArgs, null, null, sortOrder)
            .apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    /**
     * Any values are stored as given, while the platform calendar provider rejects an event that
     * lacks required columns such as dtstart or eventTimezone.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = database.writableDatabase.insertOrThrow(table(uri), null, values)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        database.writableDatabase.delete(table(uri), selection, selectionArgs)
            .also { if (it > 0) context!!.contentResolver.notifyChange(uri, null) }

    /**
     * Always throws here, while the platform calendar provider updates the rows that match the
     * selection.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("The app updates no calendar rows")

    /**
     * Gives null for every URI, while the platform calendar provider returns a MIME type for its
     * calendar and event URIs.
     */
    override fun getType(uri: Uri): String? = null
}

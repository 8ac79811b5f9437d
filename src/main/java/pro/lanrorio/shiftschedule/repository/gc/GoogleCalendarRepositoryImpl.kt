/*
 * Reads and edits the Android calendar provider through ContentResolver. Calendars are read with a
 * fixed projection whose column order is mirrored by the index constants and mapped to GcCalendar.
 * getCalendars combines an immediate load with observe, which turns provider change notifications
 * into a Flow, so the list is queried again after every change. Events are inserted from
 * ContentValues built by the caller and deleted by calendar, title text and start-time window.
 */
package pro.lanrorio.shiftschedule.repository.gc

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import app.common2.AppDispatchers
import app.common2.DateUtils2
import logging.Logger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import pro.lanrorio.shiftschedule.data.gc.GcCalendar

class GoogleCalendarRepositoryImpl(
    private val context: Context,
    private val logger: Logger,
    private val dispatchers: AppDispatchers
) :
    GcCalendarRepository {

    /**
     * Reads the current cursor row; the indices must match the order of CALENDAR_PROJECTION.
     */
    private fun gcCalendar(cursor: Cursor): GcCalendar {
        return GcCalendar(
            cursor.getLong(PROJECTION_ID_INDEX),
            cursor.getString(PROJECTION_ACCOUNT_NAME_INDEX),
            cursor.getString(PROJECTION_OWNER_ACCOUNT_INDEX),
            cursor.getString(PROJECTION_DISPLAY_NAME_INDEX),
            cursor.getInt(PROJECTION_COLOR_INDEX),
        )
    }

    /**
     * Queries the single-row URI for this calendar id and returns null when the provider gives no
     * cursor or no row.
     */
    private fun getCalendarById(id: Long): GcCalendar? {
        context.contentResolver.query(
            CALENDAR_URI.buildUpon().appendPath(id.toString()).build(),
            CALENDAR_PROJECTION, null, null, null
        )?.use {
            if (!it.moveToFirst()) return null
            val calendar = gcCalendar(it)
            return calendar
        } ?: return null
    }

    override suspend fun getCalendar(id: Long): GcCalendar? {
        return getCalendarById(id)
    }

    /**
     * Lists visible calendars filtered by CALENDAR_SELECTION, moving the cursor to each position
     * in turn; a null cursor yields an empty list.
     */
    internal fun getCalendarList(): List<GcCalendar> {
        context.contentResolver.query(

            CALENDAR_URI, CALENDAR_PROJECTION,
            CALENDAR_SELECTION, null, null
        )?.use {
            val calendarList = ArrayList<GcCalendar>(it.count)
            repeat(it.count) { index ->
                it.moveToPosition(index)
                calendarList.add(gcCalendar(it))
            }
            return calendarList
        } ?: return emptyList()
    }

    override fun getCalendars(): Flow<List<GcCalendar>> {
        // The initial emission loads the list once without waiting for a change; flowOn moves the
        // observer registration and each new query onto the default dispatcher.
        return observe(CALENDAR_URI, context, logger)
            .onStart { emit(Unit) }
            .map {
                getCalendarList()
            }
            .flowOn(dispatchers.defaultDispatcher)
    }

    override suspend fun insertEvent(contentValues: ContentValues): String? {
        val uri =
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues)
        // Returns the new event's id, taken from the last segment of the inserted URI, or null if
        // the insert returned no URI.
        return uri?.lastPathSegment
    }

    private fun getEvents(args: Array<String>): List<Map<String, Any>>? {
        val cursor = context.contentResolver.query(
            CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION,
            EVENT_BY_TITLE_SELECTION,
            args,
            null
        )
        return cursor?.use {
            val count = it.count
            val map = ArrayList<Map<String, Any>>(count)
            repeat(count) { index ->
                it.moveToPosition(index)
                val event = mapOf(
                    "id" to it.getLong(0),
                    "organizer" to it.getString(1),
                    "dtstart" to it.getString(2),
                    "dtend" to it.getString(3),
                    "description" to it.getString(4),
                    "title" to it.getString(5)
                )
                map.add(event)
            }
            map
        }
    }


    override fun removeEventsByOwner(
        calendarId: Long,
        owner: String,
        beginDate: Int,
        endDate: Int
    ): Int {

        // The window runs from the start of beginDate to the start of the day after endDate, as
        // epoch milliseconds in strings for the selection args; for beginDate = endDate = d, that
        // is the start of d up to the start of d + 1, inclusive.
        val beginTimeInMillis =
            DateUtils2.julianToCalendar(beginDate).timeInMillis.toString()
        val endTimeInMillis =
            DateUtils2.julianToCalendar(endDate + 1).timeInMillis.toString()

        // Wrapping owner in % makes the LIKE clause match any title that contains it.
        val ss = arrayOf(calendarId.toString(), "%$owner%", beginTimeInMillis, endTimeInMillis)
        var uri = context.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI,
            EVENT_BY_TITLE_SELECTION,
            ss
        )

        // The value is the count of deleted rows returned by ContentResolver.delete.
        return uri
    }
}

private const val PROJECTION_ID_INDEX = 0
private const val PROJECTION_ACCOUNT_NAME_INDEX = 1
private const val PROJECTION_DISPLAY_NAME_INDEX = 2
private const val PROJECTION_OWNER_ACCOUNT_INDEX = 3
private const val PROJECTION_COLOR_INDEX = 4
/**
 * Only visible calendars with an access level of at least 500 are listed.
 */
private const val CALENDAR_SELECTION = "visible  = 1 and calendar_access_level>= 500"
private const val EVENT_BY_TITLE_SELECTION =
    "calendar_id = ? and title like ? and dtstart >= ? and dtstart <= ?"
private val CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI
private val CALENDAR_PROJECTION: Array<String> = arrayOf(
    CalendarContract.Calendars._ID,
    CalendarContract.Calendars.ACCOUNT_NAME,
    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
    CalendarContract.Calendars.OWNER_ACCOUNT,
    CalendarContract.Calendars.CALENDAR_COLOR

)

private val EVENT_PROJECTION: Array<String> = arrayOf(
    CalendarContract.Events._ID,                           // 0
    CalendarContract.Events.ORGANIZER,
    CalendarContract.Events.DTSTART,
    CalendarContract.Events.DTEND,
    CalendarContract.Events.DESCRIPTION,
    CalendarContract.Events.TITLE
)

/**
 * Each collection registers its own GcObserver for the URI and its descendants and emits Unit for
 * each change; trySendBlocking holds the observer's handler thread until the channel accepts the
 * value. When collection ends, awaitClose unregisters the observer and then quits its thread.
 */
internal fun observe(
    uri: Uri,
    context: Context,
    logger: Logger
): Flow<Unit> = callbackFlow {
    logger.log("observe started")
    val observer = object : GcObserver() {
        override fun onChange(selfChange: Boolean) {
            logger.log("uri changed: $uri")
            val result = trySendBlocking(Unit)
            if (!result.isFailure) {
                logger.log("uri notified: $uri")
            }
            if (result.isFailure) {
                logger.log("cannot notify: $uri", result.exceptionOrNull())

            }
            if (result.isClosed) {
                result.exceptionOrNull()
                logger.log("channel closed")
            }
        }
    }
    context.contentResolver.registerContentObserver(
        uri, true, observer
    )

    awaitClose {
        context.contentResolver.unregisterContentObserver(observer)
        observer.onCleared()
    }
}

/*
 * Builds a calendar widget's RemoteViews for a signed-in user on the default dispatcher. It reads
 * the widget's preferences and schedule id, loads the schedule and 42 calendar cells starting at a
 * subclass-chosen month offset, and passes them to the subclass's buildViews. Failures inside the
 * build are logged and then mapped: an IllegalArgumentException, such as a missing schedule,
 * becomes an AppException for schedule not found, an IllegalStateException yields message views,
 * and anything else is rethrown.
 */
package app.widget.calendar

import android.content.Context
import android.content.SharedPreferences
import android.widget.RemoteViews
import app.common2.AppDispatchers
import app.data.schedule.ScheduleRepository
import app.error.AppException
import app.error.AuthErrorType
import logging.Logger
import app.widget.WidgetRemoteViewsBuilder
import app.widget.getPrefs
import app.widget.schedule
import app.widget.team
import app.widget.setWasUpdated
import app.widget2.createMessageViews
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

abstract class BaseCalendarUpdater(
    context: Context,
    appPreferences: AppPreferences,
    logger: Logger,
    private val scheduleRepository: ScheduleRepository,
    private val calendarDatesRepository: CalendarDatesRepository,
    private val dispatchers: AppDispatchers
) : WidgetRemoteViewsBuilder(context, appPreferences, logger) {


    override suspend fun buildRemoteViewsForSignedUser(appWidgetId: Int): RemoteViews {
        return withContext(dispatchers.defaultDispatcher) {
            // Runs before runCatching, so failures of the preference checks reach the caller
            // without logging or mapping.
            val (prefs, scheduleId) = loadPreferencesAndScheduleId(appWidgetId)
            runCatching {
                val (schedule, cellDatesList) = prepareData(scheduleId, prefs)
                val result = buildViews(
                    schedule = schedule,
                    cellDates = cellDatesList,
                    prefs = prefs,
                    appWidgetId = appWidgetId
                )
                // The widget is marked updated only after buildViews returns without throwing.
                result.also {
                    prefs.setWasUpdated(true)
                }
            }.onFailure {
                logger.error(it, "Build remote views error")
            }.recoverCatching { throwable ->
                when (throwable) {
                    is IllegalArgumentException -> throw AppException(
                        AuthErrorType.SCHEDULE_NOT_FOUND,
                        "ID: $scheduleId"
                    )
                    is IllegalStateException -> createMessageViews(context)
                    else -> throw throwable
                }
            }.getOrThrow()
        }
    }

    private fun loadPreferencesAndScheduleId(appWidgetId: Int): Pair<SharedPreferences, String> {
        val prefs = context.getPrefs(appWidgetId, receiverClass)
        val scheduleId =
            prefs.schedule
        val team =
            prefs.team
        // Both checks throw IllegalStateException: one when the stored id equals the marker value,
        // one when no team is stored.
        check(scheduleId != "__WRONG_ID__")
        checkNotNull(team)
        return Pair(prefs, scheduleId)
    }

    private suspend fun prepareData(
        scheduleId: String,
        prefs: SharedPreferences
    ): Pair<Schedule, List<CellCalendarData>> {
        val schedule =
            requireNotNull(scheduleRepository.getScheduleById(scheduleId)) { "Schedule must not be null: $scheduleId" }
        val monthOffset = getMonthOffset(prefs)
        val cellDates = calendarDatesRepository.getCalendarDates(
            begin = monthOffset,
            count = 42
        )
        return Pair(schedule, cellDates)
    }

    protected abstract fun buildViews(
        schedule: Schedule,
        cellDates: List<CellCalendarData>,
        prefs: SharedPreferences,
        appWidgetId: Int
    ): RemoteViews

    /**
     * The returned value is passed as begin to the dates repository, so it decides which month the
     * 42-cell grid starts from.
     */
    abstract fun getMonthOffset(prefs: SharedPreferences): Int
}

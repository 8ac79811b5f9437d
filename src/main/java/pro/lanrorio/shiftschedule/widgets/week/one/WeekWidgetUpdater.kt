/*
 * Builds the RemoteViews of a week widget whose rows are rolling weeks beginning today.
 * buildRemoteViewsForSignedUser reads the widget's preferences, loads the schedule and 7 × weeks
 * dates, then hands them to createMonthWidget. The widget build calls configureWeek, which fills
 * the day-name header and one grid row per week. Both the root click (open the app) and the setup
 * button are wired to PendingIntents. The preferences object is passed down through every step
 * rather than stored.
 */
package pro.lanrorio.shiftschedule.widgets.week.one

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Gravity
import android.widget.RemoteViews
import app.common2.AppDispatchers
import app.common2.DateUtils2
import app.error.AppException
import app.error.AuthErrorType
import shiftinfo.IndicatorFactory
import kotlinx.coroutines.withContext
import logging.Logger
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.widgets.calendar.pro.actionConfigure
import app.widget2.CalendarWidgetBuilder
import app.widget2.DayNamesBuilder
import app.widget2.WidgetBuilder2
import app.widget2.createMessageViews
import app.widget2.getWeekDayNames
import app.widget2.createMonthWidget
import app.data.schedule.ScheduleRepository
import app.widget.WidgetProvider
import app.widget.WidgetRemoteViewsBuilder
import app.widget.WidgetResourceIds
import app.widget.colorFor
import app.widget.bgTransparency
import app.widget.cellsTransparency
import app.widget.indicationFontSize
import app.widget.indicationMode
import app.widget.getLaunchIntent
import app.widget.getPrefs
import app.widget.schedule
import app.widget.team
import app.widget.widgetTheme
import app.widget.isShowScheduleTeamName
import app.widget.setWasUpdated
import compat.pendingIntentFlags
import java.util.Calendar

class WeekWidgetUpdater @JvmOverloads constructor(
    context: Context,
    appPreferences: AppPreferences,
    logger: Logger,
    private val scheduleRepository: ScheduleRepository,
    private val calendarDatesRepository: CalendarDatesRepository,
    private val dispatchers: AppDispatchers,
    private val indicationModeResolver: IndicatorFactory,
    // The two-weeks widget draws through this updater too, with its own provider, setup screen and rows.
    override val receiverClass: Class<out WidgetProvider> = WeekWidgetProvider::class.java,
    private val setupActivity: Class<out Activity> = WeekWidgetSetupActivity::class.java,
    private val weeks: Int = 1,
) :
    WidgetRemoteViewsBuilder(context, appPreferences, logger) {

    /**
     * The whole build runs on the default dispatcher and returns a Result that getOrThrow unwraps
     * outside withContext.
     */
    override suspend fun buildRemoteViewsForSignedUser(appWidgetId: Int): RemoteViews {
        return withContext(dispatchers.defaultDispatcher) {
            // loadPreferences runs before runCatching, so its IllegalStateException is not
            // recovered here and reaches the caller as thrown.
            val (prefs, scheduleId) = loadPreferences(appWidgetId)

            runCatching {
                val (schedule, cellDates) = prepareData(
                    scheduleId,
                    startDate = DateUtils2.todayJulian(),
                )
                // Every cell is flagged as current month because a rolling range can cross a month
                // boundary, for example seven days starting on the 28th.
                val cellDatesNormalized = cellDates.map { data: CellCalendarData ->
                    data.copy(isCurrentMonth = true)
                }
                // The widget is marked as updated only after buildViews returns without throwing.
                buildViews(schedule, cellDatesNormalized, prefs, appWidgetId)
                    .apply { prefs.setWasUpdated(true) }
            }.recoverCatching { e ->
                logger.error(e, "Build remote views error")
                // An IllegalStateException falls back to the message views. A missing schedule,
                // raised by requireNotNull in prepareData, becomes an AppException carrying the
                // schedule ID. Anything thrown in recoverCatching turns the Result into a failure,
                // which getOrThrow rethrows.
                when (e) {
                    is IllegalStateException -> createMessageViews(context)
                    is IllegalArgumentException ->
                        throw AppException(AuthErrorType.SCHEDULE_NOT_FOUND, "ID: $scheduleId")
                    else -> throw e
                }
            }
        }.getOrThrow()
    }

    /**
     * Returns the widget's preferences together with its schedule ID. It throws
     * IllegalStateException when the stored schedule equals the marker string or no team is saved.
     */
    private fun loadPreferences(appWidgetId: Int): Pair<SharedPreferences, String> {
        val prefs = context.getPrefs(appWidgetId, receiverClass)
        val scheduleId = prefs.schedule
        val teamName = prefs.team

        check(scheduleId != "__WRONG_ID__")
        checkNotNull(teamName)

        return prefs to scheduleId
    }

    private suspend fun prepareData(
        scheduleId: String,
        startDate: Int,
    ): Pair<Schedule, List<CellCalendarData>> {
        val schedule = requireNotNull(scheduleRepository.getScheduleById(scheduleId)) {
            "Schedule must not be null $scheduleId"
        }
        // Seven dates a row starting today, so the rows are rolling weeks that begin on today, not
        // on the first day of the week.
        val cellDates = calendarDatesRepository.getCalendarDates(startDate, 7 * weeks)
        return schedule to cellDates
    }

    private fun buildViews(
        schedule: Schedule,
        cellDates: List<CellCalendarData>,
        prefs: SharedPreferences,
        appWidgetId: Int,
    ): RemoteViews {
        // The two lambdas are callbacks: one maps each shift to its colour from prefs, the other
        // fills header and grid through configureWeek.
        val rv = createMonthWidget(
            context,
            indicationModeResolver,
            { it.resolveIndication(prefs) },
            { configureWeek(prefs, schedule, cellDates, this) },
        )

        // open app
        context.getLaunchIntent()
            .also {
                // Request code 0 is shared with the setup intent below. The two intents target
                // different components, so they still resolve to separate PendingIntents.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    it,
                    pendingIntentFlags()
                )
                rv.setOnClickPendingIntent(WidgetResourceIds.root, pendingIntent)
            }
        // set up
        val intent = Intent(context, setupActivity).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A per-widget action keeps setup intents for different widget IDs from matching each
            // other. Without it, FLAG_UPDATE_CURRENT would overwrite one widget's extras with
            // another's.
            action = actionConfigure(appWidgetId)
        }
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
            )
        rv.setOnClickPendingIntent(WidgetResourceIds.setupButton, pendingIntent)
        rv.setViewVisibility(
            WidgetResourceIds.setupButton,
            android.view.View.VISIBLE,
        )

        return rv
    }

    private fun Shift.resolveIndication(prefs: SharedPreferences) = this.colorFor(prefs)

    private fun configureWeek(
        prefs: SharedPreferences,
        schedule: Schedule,
        cellDates: List<CellCalendarData>,
        builder: WidgetBuilder2,
    ) {
        builder.theme = prefs.widgetTheme
        builder.alpha = prefs.bgTransparency

        // The Calendar is taken at today's date, so the header starts on today's weekday and lines
        // up with the rolling rows.
        val calendar: Calendar = Calendar.getInstance()

        builder.updateHeader {
            configureDaysOfWeek(prefs, calendar, this)
        }
        // configureRow resets row to 0, so the real row index must be set after it. For weeks = 2,
        // week 0 gets row 0 with an empty footer, and week 1 gets row 1 with the team and schedule
        // footer.
        repeat(weeks) { week ->
            builder.updateGrid {
                configureRow(schedule, prefs, cellDates, this)
                row = week
                // The names go under the last row only.
                if (week < weeks - 1) footerText = ""
            }
        }
    }

    private fun configureDaysOfWeek(
        prefs: SharedPreferences,
        calendar: Calendar,
        it: DayNamesBuilder,
    ) {
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, and getWeekDayNames receives it
        // unchanged.
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        it.theme = prefs.widgetTheme
        it.daysOfWeek = getWeekDayNames(dayOfWeek, context)
    }

    /**
     * Every row gets the same full date list and today's start date. Only the row index set by
     * configureWeek differs between rows.
     */
    private fun configureRow(
        schedule: Schedule,
        prefs: SharedPreferences,
        cellDates: List<CellCalendarData>,
        it: CalendarWidgetBuilder,
    ) {
        it.startDate = DateUtils2.todayJulian()
        it.schedule = schedule
        // teamName was already checked non-null in loadPreferences, so this only fails if the
        // preference changes between the two reads.
        it.teamName = requireNotNull(prefs.team)
        it.row = 0
        it.footerText = if (prefs.isShowScheduleTeamName) {
            it.teamName + ", " + schedule.name
        } else {
            ""
        }
        val indicationMode = prefs.indicationMode
        // With no indication drawn the footer sits at the bottom; otherwise it is centred
        // vertically.
        it.footerGravity = if (indicationMode == IndicationMode.NOTHING) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
        it.cellDates = cellDates
        it.alpha = prefs.cellsTransparency
        it.shiftTextSize = prefs.indicationFontSize
        it.indicationMode = prefs.indicationMode
    }

    /**
     * This uses the same per-widget action as the setup button. Here SINGLE_TOP replaces
     * CLEAR_TOP, so a setup activity already on top is reused instead of clearing the activities
     * above it.
     */
    override fun createClickIntent(appWidgetId: Int): PendingIntent {
        val intent = Intent(context, setupActivity).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = actionConfigure(appWidgetId)
        }
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}

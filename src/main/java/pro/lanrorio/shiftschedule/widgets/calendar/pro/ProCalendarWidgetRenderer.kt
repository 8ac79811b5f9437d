/*
 * Renders the pro calendar widget as RemoteViews for one widget id, reading that widget's settings
 * from its SharedPreferences. buildViews works out the background colour and passes a builder
 * block to buildWeekWidget. Inside that block, bindCalendar fills in the month header, with
 * previous, next and current-month broadcasts to NavActionReceiver, then the weekday names, the
 * month grid and a footer that bindFooter fills with today's shift. getMonthOffset sets the first
 * day shown in the grid, lining it up with the configured first day of the week. Tapping the
 * widget body launches the app, and the settings button reopens ProCalendarWidgetSetupActivity.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.MonthDisplayHelper
import android.widget.RemoteViews
import app.common2.AppDispatchers
import app.common2.DateUtils2.calendarToJulian
import compat.pendingIntentFlags
import app.common2.DateUtils2.todayJulian
import app.common.ext.formatMonthYear
import shiftinfo.IndicatorFactory
import logging.Logger
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import app.data.schedule.ScheduleRepository
import app.widget.calendar.BaseCalendarUpdater
import app.widget.LayoutResIds
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme
import app.widget.colorFor
import app.widget.fontSize
import app.widget.bgTransparency
import app.widget.cellsTransparency
import app.widget.getLaunchIntent
import app.widget.widgetTheme
import app.widget.indicationFontSize
import app.widget.indicationMode
import app.widget.isShowScheduleTeamName
import app.widget.month
import app.widget.team
import app.widget.year
import app.widget2.ShiftHeaderBuilder
import app.widget2.WidgetBuilder
import app.widget2.buildWeekWidget
import app.widget2.getWeekDayNames
import java.util.GregorianCalendar

/**
 * Only indicationModeResolver is kept as a field here. The other dependencies go to
 * BaseCalendarUpdater, and this class reads its context and appPreferences.
 */
class ProCalendarWidgetRenderer(
    context: Context,
    scheduleRepository: ScheduleRepository,
    calendarDatesRepository: CalendarDatesRepository,
    appPreferences: AppPreferences,
    logger: Logger,
    dispatchers: AppDispatchers,
    private val indicationModeResolver: IndicatorFactory
) : BaseCalendarUpdater(
    context,
    appPreferences,
    logger,
    scheduleRepository,
    calendarDatesRepository,
    dispatchers
) {
    private fun bindFooter(
        preferences: SharedPreferences,
        team: String?,
        schedule: Schedule,
        footer: ShiftHeaderBuilder
    ) {
        // A null team throws IllegalArgumentException on the next line even when the team name is
        // hidden, because the shift lookup always needs it.
        footer.teamName = if (preferences.isShowScheduleTeamName) requireNotNull(team) else ""
        // Looks up the shift the team works today; a day with no shift leaves the footer's shift
        // name empty.
        footer.shiftName = schedule.getShift(requireNotNull(team), todayJulian())?.name.orEmpty()
        footer.theme = preferences.widgetTheme
        footer.textSize = preferences.fontSize
        footer.layoutId = LayoutResIds.shiftFooter
    }

    /**
     * Passed to buildWeekWidget as resolveColor, so the colour of each shift comes from the
     * widget's own preferences.
     */
    private fun resolveShiftColor(
        preferences: SharedPreferences,
        shift: Shift
    ): Int = shift.colorFor(preferences)

    /**
     * renderer is always the instance that calls this, passed from buildViews, so it gives access
     * to getMonthOffset and the app-wide appPreferences.
     */
    private fun bindCalendar(
        backgroundColor: Int,
        preferences: SharedPreferences,
        appWidgetId: Int,
        schedule: Schedule,
        renderer: ProCalendarWidgetRenderer,
        team: String?,
        cellDates: List<CellCalendarData>,
        calendar: WidgetBuilder
    ) {
        val views = calendar.remoteViews
        views.setInt(
            WidgetResourceIds.container,
            "setBackgroundColor",
            backgroundColor
        )
        // All three navigation intents use request code 0. Each carries a widget-specific action,
        // which keeps their PendingIntents apart both from each other and from those of other
        // widgets. FLAG_UPDATE_CURRENT refreshes the extras.
        val nextIntent = Intent(
            calendar.context,
            NavActionReceiver::class.java
        )
            .apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                action = actionNavigateNext(appWidgetId)
            }
        val prevIntent = Intent(
            calendar.context,
            NavActionReceiver::class.java
        )
            .apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                action = actionNavigatePrevious(appWidgetId)
            }
        val currentMonthIntent = Intent(
            calendar.context,
            NavActionReceiver::class.java
        ).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            action = actionNavigateCurrent(appWidgetId)
        }
        // Any day inside the month gives the same month and year text. The 15th is built from the
        // same year and month values that getMonthOffset uses.
        val cal = GregorianCalendar(
            preferences.year,
            preferences.month,
            15
        )
        val yearAndMonth = cal.formatMonthYear(calendar.context)
        calendar.header {
            monthName = yearAndMonth
            scheduleName = if (preferences.isShowScheduleTeamName) schedule.name else ""
            theme = preferences.widgetTheme
            clickIntent = PendingIntent.getBroadcast(
                    calendar.context,
                    0,
                    currentMonthIntent,
                    pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
                )
            textSize = preferences.fontSize
            layoutId = LayoutResIds.monthHeader
            nextPi = PendingIntent.getBroadcast(
                    calendar.context,
                    0,
                    nextIntent,
                    pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
                )
            prevPi = PendingIntent.getBroadcast(
                    calendar.context,
                    0,
                    prevIntent,
                    pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
                )
        }

        calendar.dayNames {
            // The first day of the week is an app-wide setting read from the renderer, not from
            // this widget's preferences.
            daysOfWeek = getWeekDayNames(renderer.appPreferences.firstDayOfWeek, calendar.context)
            theme = preferences.widgetTheme
        }
        calendar.monthGrid {
            alpha = preferences.cellsTransparency
            this.schedule = schedule
            teamName = requireNotNull(team)
            this.cellDates = cellDates
            // Julian day of the top-left cell, so cells before the 1st show the end of the
            // previous month.
            startDate = renderer.getMonthOffset(preferences)
            titleTextSize = preferences.fontSize
            shiftTextSize = preferences.indicationFontSize
            indicationMode = preferences.indicationMode
            theme = preferences.widgetTheme
            todayColor = renderer.appPreferences.colorToday
        }
        calendar.legend {
            bindFooter(preferences, team, schedule, this)
        }
    }

    override fun createClickIntent(appWidgetId: Int): PendingIntent {
        val clickIntent = Intent(
            context,
            ProCalendarWidgetSetupActivity::class.java
        ).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = actionConfigure(appWidgetId)
        }
        return PendingIntent
            .getActivity(
                context,
                0,
                clickIntent,
                pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
            )
    }

    override val receiverClass
        get() = ProCalendarWidgetProvider::class.java

    /**
     * Builds the complete views for one widget: colours and grid content come from preferences,
     * and the click targets are attached after the builder returns.
     */
    override fun buildViews(
        schedule: Schedule,
        cellDates: List<CellCalendarData>,
        preferences: SharedPreferences,
        appWidgetId: Int
    ): RemoteViews {
        val team = preferences.team
        val theme = preferences.widgetTheme
        // Grey level of the background; alpha comes from the transparency setting
        val color = when (theme) {
            WidgetTheme.LIGHT -> 255
            WidgetTheme.DARK -> 0
        }
        val bgColor = Color.argb((255 * preferences.bgTransparency).toInt(), color, color, color)
        val clickIntent = createClickIntent(appWidgetId)
        val views = buildWeekWidget(
            context,
            indicator = indicationModeResolver,
            resolveColor = {
                resolveShiftColor(preferences, it)
            },
            calendarBlock = {
                bindCalendar(
                    bgColor,
                    preferences,
                    appWidgetId,
                    schedule,
                    this@ProCalendarWidgetRenderer,
                    team,
                    cellDates,
                    this
                )
            }
        )
        // Unlike the other PendingIntents, this one is created without FLAG_UPDATE_CURRENT.
        val launchAppIntent = context.getLaunchIntent()
        val startAppIntent = PendingIntent
            .getActivity(
                context,
                0,
                launchAppIntent,
                pendingIntentFlags()
            )
        // The container's click opens the app, and the settings button on top of it opens the
        // setup screen.
        views.setOnClickPendingIntent(
            WidgetResourceIds.container,
            startAppIntent
        )
        views.setOnClickPendingIntent(
            WidgetResourceIds.settingsButton,
            clickIntent
        )
        return views
    }

    // Day number of the first cell of the month grid
    override fun getMonthOffset(
        preferences: SharedPreferences
    ): Int {
        val offset = MonthDisplayHelper(
            preferences.year,
            preferences.month,
            appPreferences.firstDayOfWeek
        ).offset
        val start = calendarToJulian(GregorianCalendar(
            preferences.year,
            preferences.month,
            1
        ))
        return start - offset
    }
}

/*
 * Builds the RemoteViews for a one-month calendar widget that shows one team's shifts. The base
 * updater calls buildViews with the schedule, the grid cell dates and the widget's
 * SharedPreferences. buildViews gives buildWeekWidget a shift-colour callback and a builder block,
 * and that block fills the header, day names, month grid and legend through the private configure
 * and fill helpers. The grid's start date comes from getMonthOffset, so the grid and the day-name
 * row both follow the current date and the app-wide first day of week. Tapping the launch target
 * opens the app, while createClickIntent opens the setup screen for one widget.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.MonthDisplayHelper
import android.widget.RemoteViews
import app.common.ext.formatMonthYear
import app.common.ext.month
import app.common.ext.year
import app.common2.AppDispatchers
import app.common2.DateUtils2.firstDayOfMonthJulian
import compat.pendingIntentFlags
import app.common2.DateUtils2.todayJulian
import app.data.schedule.ScheduleRepository
import logging.Logger
import app.widget.WidgetProvider
import app.widget.WidgetResourceIds
import app.widget.calendar.BaseCalendarUpdater
import app.widget.colorFor
import app.widget.getLaunchIntent
import app.widget.team
import app.widget2.DayNamesBuilder
import app.widget2.HeaderBuilder
import app.widget2.MonthGridBuilder
import app.widget2.ShiftHeaderBuilder
import app.widget2.WidgetBuilder
import app.widget2.buildWeekWidget
import app.widget2.getWeekDayNames
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.widgets.calendar.pro.actionConfigure
import shiftinfo.IndicatorFactory
import java.util.Calendar

class SimpleCalendarWidgetRenderer(
    context: Context,
    scheduleRepository: ScheduleRepository,
    calendarDatesRepository: CalendarDatesRepository,
    appPreferences: AppPreferences,
    logger: Logger,
    dispatchers: AppDispatchers,
    private val indicationModeResolver: IndicatorFactory
) :
    BaseCalendarUpdater(
        context,
        appPreferences,
        logger,
        scheduleRepository,
        calendarDatesRepository,
        dispatchers
    ) {

    /**
     * Formatted from the current date on the first read of title, then kept for the life of this
     * renderer instance.
     */
    private val titleLazy = lazy {
        formatMonthTitle(context)
    }

    /**
     * The provider class reported to the base updater for this widget.
     */
    override val receiverClass: Class<out WidgetProvider>
        get() = CalendarWidgetProvider::class.java

    /**
     * Passes the month grid what it needs for each cell: the schedule and team to look up shifts,
     * the cell dates, and the Julian day of the first cell from getMonthOffset.
     */
    private fun fillCells(
        schedule: Schedule,
        team: String,
        cellDates: List<CellCalendarData>,
        renderer: SimpleCalendarWidgetRenderer,
        preferences: SharedPreferences,
        cells: MonthGridBuilder,
    ) {
        cells.schedule = schedule
        cells.teamName = team
        cells.cellDates = cellDates
        cells.startDate = renderer.getMonthOffset(preferences)
    }

    private fun fillFooter(
        team: String,
        schedule: Schedule,
        footer: ShiftHeaderBuilder
    ) {
        footer.teamName = team
        // Looks up the team's shift for today's Julian day; a day with no shift leaves the
        // footer's shift name as an empty string.
        val shift = schedule.getShift(footer.teamName, todayJulian())
        footer.shiftName = shift?.name.orEmpty()
    }

    private val title: String
        get() {
            return titleLazy.value
        }

    private fun formatMonthTitle(context: Context): String {
        val calendar = Calendar.getInstance()
        return calendar.formatMonthYear(context)
    }

    /**
     * Builds the tap action that reopens CalendarWidgetSetupActivity for one widget. PendingIntent
     * matching ignores extras, and the request code here is always 0, so the action built from the
     * widget id is the part of this intent that varies per widget. FLAG_UPDATE_CURRENT then
     * refreshes the extras of a matching PendingIntent.
     */
    override fun createClickIntent(appWidgetId: Int): PendingIntent {
        val configIntent = Intent(context, CalendarWidgetSetupActivity::class.java).apply {
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId
            )
            // SINGLE_TOP reuses the setup screen if it is already on top of its task instead of
            // stacking a second copy.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = actionConfigure(appWidgetId)
        }
        return PendingIntent.getActivity(
            context,
            0,
            configIntent,
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    override fun buildViews(
        schedule: Schedule,
        cellDates: List<CellCalendarData>,
        preferences: SharedPreferences,
        appWidgetId: Int
    ): RemoteViews {
        val renderer = this
        // A widget with no team saved in its preferences fails here with IllegalArgumentException
        // instead of being drawn.
        val team = requireNotNull(preferences.team)
        // The first lambda colours each shift from this widget's preferences. The second runs with
        // the WidgetBuilder as its receiver, which is why `this` is passed on as the builder.
        val views = buildWeekWidget(
            context,
            indicationModeResolver,
            { shift ->
                shiftColor(
                    preferences,
                    shift
                )
            },
            {
                configureCalendar(
                    renderer,
                    schedule,
                    renderer,
                    team,
                    cellDates,
                    preferences,
                    this
                )
            })
        // This PendingIntent also uses request code 0 and is bound to the launchTarget view, so a
        // tap there opens the app rather than the setup screen.
        val launchIntent = context.getLaunchIntent()
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            launchIntent,
            pendingIntentFlags()
        )
        views.setOnClickPendingIntent(WidgetResourceIds.launchTarget, pendingIntent)
        return views
    }

    /**
     * Fills the four builder sections in one place; each section's lambda has its own builder as
     * receiver and hands that builder to the matching helper.
     */
    private fun configureCalendar(
        renderer: SimpleCalendarWidgetRenderer,
        schedule: Schedule,
        outer: SimpleCalendarWidgetRenderer,
        team: String,
        cellDates: List<CellCalendarData>,
        preferences: SharedPreferences,
        calendar: WidgetBuilder
    ) {
        calendar.header {
            configureHeader(
                renderer,
                schedule,
                this
            )
        }
        calendar.dayNames {
            configureDaysOfWeek(
                renderer,
                outer,
                this
            )
        }
        calendar.monthGrid {
            fillCells(
                schedule,
                team,
                cellDates,
                renderer,
                preferences,
                this
            )
        }
        calendar.legend {
            fillFooter(
                team,
                schedule,
                this
            )
        }
    }

    private fun configureHeader(
        renderer: SimpleCalendarWidgetRenderer,
        schedule: Schedule,
        header: HeaderBuilder,
    ) {
        // The month name is the cached title, so it stays on the month that was current when the
        // title was first formatted.
        header.monthName = renderer.title
        header.scheduleName = schedule.name
    }

    private fun configureDaysOfWeek(
        renderer: SimpleCalendarWidgetRenderer,
        outer: SimpleCalendarWidgetRenderer,
        daysOfWeek: DayNamesBuilder,
    ) {
        // Uses the same first-day-of-week setting as getMonthOffset, which keeps the name row
        // aligned with the grid columns.
        daysOfWeek.daysOfWeek = getWeekDayNames(
            renderer.appPreferences.firstDayOfWeek,
            outer.context
        )
    }

    private fun shiftColor(preferences: SharedPreferences, shift: Shift) =
        shift.colorFor(preferences)

    /**
     * Returns the Julian day shown in the top-left grid cell. MonthDisplayHelper's offset counts
     * the cells before day 1 in the first row. For a month starting on a Wednesday with weeks
     * starting on Sunday, the offset is 3, so the grid starts three days before the first of the
     * month. With an offset of 0, it starts on the first itself.
     */
    override fun getMonthOffset(preferences: SharedPreferences): Int {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.year
        val currentMonth = calendar.month
        val firstDayOfWeek = appPreferences.firstDayOfWeek
        val displayHelper = MonthDisplayHelper(currentYear, currentMonth, firstDayOfWeek)
        // The grid starts before the first day of the month by the number of leading cells
        return firstDayOfMonthJulian() - displayHelper.offset
    }
}

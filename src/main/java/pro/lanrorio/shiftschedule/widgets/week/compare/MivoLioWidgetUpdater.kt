/*
 * Builds the RemoteViews for a home-screen widget that compares several schedules over the seven
 * days starting today. buildRemoteViewsForSignedUser reads this widget's preferences and takes the
 * current schedule list once from the flow. It hands both to createMonthWidget, whose callback
 * buildCompareList adds two header rows and one grid row per schedule. A Calendar shared by the
 * two header builders starts at today and is moved forward by the date row, so the order of those
 * rows matters. The launch and configure click targets are attached after the views are built.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import app.common2.AppDispatchers
import app.common2.DateUtils2
import compat.pendingIntentFlags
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
import app.widget.widgetTheme
import app.widget.isShowScheduleTeamName
import app.widget2.CalendarWidgetBuilder
import app.widget2.DayNamesBuilder
import app.widget2.ShiftColorProvider2
import app.widget2.WidgetBuilder2
import app.widget2.createMonthWidget
import app.widget2.getWeekDayNames
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import logging.Logger
import java.util.Calendar
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.widgets.calendar.pro.actionConfigure
import shiftinfo.IndicatorFactory

class MivoLioWidgetUpdater(
        context: Context,
        appPreferences: AppPreferences,
        logger: Logger,
        private val calendarDatesRepository: CalendarDatesRepository,
        private val compareObservable: Flow<List<Pair<Schedule, String>>>,
        private val dispatchers: AppDispatchers,
        private val indicationModeResolver: IndicatorFactory) : WidgetRemoteViewsBuilder(context, appPreferences, logger) {

    /**
     * Runs on the default dispatcher, so the flow read, the date lookup and the view building
     * happen off the caller's thread.
     */
    override suspend fun buildRemoteViewsForSignedUser(appWidgetId: Int): RemoteViews = withContext(dispatchers.defaultDispatcher) {
        val startDate = DateUtils2.todayJulian()
        val preferences = context.getPrefs(appWidgetId, receiverClass)
        // Only the first emission is used, so a later change to the compared schedules appears
        // only after the next rebuild. A flow that never emits leaves this build suspended.
        val schedules = compareObservable.first()
        // Seven cells starting today, with the date text blanked and no today or other-month
        // marking. The day numbers appear in the date header row instead.
        val weekDates = calendarDatesRepository.getCalendarDates(startDate, 7).map { it.copy(dateText = "", isToday = false, isCurrentMonth = true) }
        val views = createMonthWidget(context, indicationModeResolver, ShiftColorProvider2 { getShiftIndicator(preferences, it) }) {
            buildCompareList(preferences, schedules, this@MivoLioWidgetUpdater, weekDates, this)
        }

        val launchIntent = context.getLaunchIntent()
        // Request code 0 is used for both the launch and the configure PendingIntent. They stay
        // apart because their intents name different components.
        val launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, pendingIntentFlags())
        views.setOnClickPendingIntent(WidgetResourceIds.launchAppButton, launchPendingIntent)

        val configureIntent = Intent(context, MivoLioWidgetSetupActivity::class.java)
        configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        configureIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The action is built from appWidgetId. PendingIntent matching compares the action but
        // ignores extras, so this is what can keep one widget's configure intent from overwriting
        // another's under request code 0 with FLAG_UPDATE_CURRENT.
        configureIntent.action = actionConfigure(appWidgetId)
        val configurePendingIntent = PendingIntent.getActivity(context, 0, configureIntent, pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(WidgetResourceIds.configureButton, configurePendingIntent)
        views.setViewVisibility(WidgetResourceIds.configureButton, View.VISIBLE)
        views
    }

    /**
     * Also passed to getPrefs together with the widget id, so it is part of how the widget's
     * stored settings are looked up.
     */
    override val receiverClass: Class<out WidgetProvider>
        get() = MivoLioWidgetProvider::class.java

    /**
     * Opens the same setup activity and action as the configure button, but uses
     * FLAG_ACTIVITY_SINGLE_TOP instead of CLEAR_TOP.
     */
    override fun createClickIntent(appWidgetId: Int): PendingIntent {
         val configureIntent = Intent(context, MivoLioWidgetSetupActivity::class.java)
         configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
         configureIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
         configureIntent.action = actionConfigure(appWidgetId)
         return PendingIntent.getActivity(context, 0, configureIntent, PendingIntent.FLAG_UPDATE_CURRENT or pendingIntentFlags())
    }

    private fun getShiftIndicator(preferences: SharedPreferences, shift: Shift): Int {
        return shift.colorFor(preferences)
    }

    private fun buildCompareList(preferences: SharedPreferences, schedules: List<Pair<Schedule, String>>, updater: MivoLioWidgetUpdater, weekDates: List<CellCalendarData>, builder: WidgetBuilder2) {
        builder.theme = preferences.widgetTheme
        builder.alpha = preferences.bgTransparency

        // Shared by both header rows: the day-name row only reads it, then the date row advances
        // it seven days. Swapping the two updateHeader calls would change what the day-name row
        // sees.
        val c = Calendar.getInstance()

        builder.updateHeader {
            buildDayOfWeekRow(preferences, c, updater, this)
        }
        builder.updateHeader {
            buildDateRow(preferences, c, this)
        }

        // One grid row per compared schedule, in list order. An empty list leaves only the two
        // header rows.
        schedules.forEach { pair ->
            builder.updateGrid {
                buildScheduleRow(pair, preferences, weekDates, this)
            }
        }
    }

    private fun buildDayOfWeekRow(preferences: SharedPreferences, c: Calendar, updater: MivoLioWidgetUpdater,
                                  it: DayNamesBuilder) {
        it.theme = preferences.widgetTheme
        // Passes today's weekday rather than the locale's first day of the week, so the names
        // start from the same day as the date row.
        val firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK)
        val t = getWeekDayNames(firstDayOfWeek, updater.context)
        it.daysOfWeek = t
    }

    private fun buildDateRow(preferences: SharedPreferences, c: Calendar, it: DayNamesBuilder) {
        it.theme = preferences.widgetTheme
        // Day-of-month numbers for the seven days starting today; advances the shared calendar.
        val dd = MutableList(7) {
            val d = c.get(Calendar.DATE).toString()
            // Adding to DAY_OF_YEAR rolls over month and year ends. On the 30th of a 31-day month
            // this gives 30, 31, 1, 2, 3, 4, 5.
            c.add(Calendar.DAY_OF_YEAR, 1)
            d
        }
        it.daysOfWeek = dd
    }

    private fun buildScheduleRow(schedulePair: Pair<Schedule, String>, preferences: SharedPreferences, weekDates: List<CellCalendarData>, builder: CalendarWidgetBuilder) {
        // Today's Julian day, the same start that weekDates was fetched from.
        builder.startDate = DateUtils2.todayJulian()
        builder.schedule = schedulePair.first
        builder.teamName = schedulePair.second
        builder.row = 0
        // With the team-name option on, team "B" on a schedule named "Nights" gives the footer "B,
        // Nights". Otherwise the footer is empty.
        builder.footerText = if (preferences.isShowScheduleTeamName) "${builder.teamName}, ${builder.schedule.name}" else ""
        builder.footerGravity = Gravity.TOP
        builder.cellDates = weekDates
        builder.alpha = preferences.cellsTransparency
        builder.shiftTextSize = preferences.indicationFontSize
        builder.indicationMode = preferences.indicationMode
    }
}

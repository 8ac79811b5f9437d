/*
 * Moves a calendar widget's displayed month back, forward or back to today's month when a
 * navigation broadcast arrives, then asks the provider to redraw. Each action string ends with the
 * widget id, so a broadcast only matches the actions built for the widget it names. The shown
 * month is kept in that widget's preferences under "year" and "month". Having neither key means
 * the current month. updatePrefsYearAndMonth keeps that rule by clearing both keys whenever
 * navigation lands on the current month.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.common.ext.month
import app.common.ext.year
import app.widget.month
import app.widget.getPrefs
import app.widget.year
import app.widget.sendUpdate
import app.widget.setMonth
import app.widget.setYear
import java.util.Calendar
import java.util.GregorianCalendar

internal class NavActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        val widgetPrefs = context.getPrefs(appWidgetId, ProCalendarWidgetProvider::class.java)
        // An action that matches none of these branches leaves the preferences untouched, but the
        // update below is still sent.
        when (intent.action) {
            actionNavigatePrevious(appWidgetId) -> {
                navigatePrevious(widgetPrefs)
            }
            actionNavigateNext(appWidgetId) -> {
                navigateNext(widgetPrefs)
            }
            actionNavigateCurrent(appWidgetId) -> {
                resetToCurrentMonth(widgetPrefs)
            }
        }
        context.sendUpdate(ProCalendarWidgetProvider::class.java)
    }

    private fun resetToCurrentMonth(widgetPrefs: SharedPreferences) {
        widgetPrefs.edit()
            .remove("year")
            .remove("month")
            .apply()
    }

    private fun navigateNext(widgetPrefs: SharedPreferences) {
        shiftMonth(widgetPrefs, 1)
    }

    private fun navigatePrevious(widgetPrefs: SharedPreferences) {
        shiftMonth(widgetPrefs, -1)
    }

    private fun shiftMonth(widgetPrefs: SharedPreferences, monthsToAdd: Int) {
        updatePrefsYearAndMonth(widgetPrefs) {
            add(Calendar.MONTH, monthsToAdd)
        }
    }

    private fun updatePrefsYearAndMonth(
        widgetPrefs: SharedPreferences,
        block: GregorianCalendar.() -> Unit
    ) {
        val year = widgetPrefs.year
        val month = widgetPrefs.month
        // The stored month is passed straight to GregorianCalendar, so it uses Calendar's 0-based
        // months. Day 15 is only an anchor, because only year and month are read back.
        val calendar = GregorianCalendar(year, month, 15)
        // For example, month 11 with one month added becomes month 0 of the following year, and
        // add() carries the year.
        calendar.block()
        val currentCalendar = Calendar.getInstance()
        // Landing on the current month removes the keys instead of storing them. The widget then
        // follows the real current month later, rather than staying pinned to the month it showed
        // when navigated.
        if (calendar.year == currentCalendar.year
            && calendar.month == currentCalendar.month
        ) {
            widgetPrefs.edit()
                .remove("year")
                .remove("month")
                .apply()
        } else {
            widgetPrefs.setYear(calendar.year)
            widgetPrefs.setMonth(calendar.month)
        }
    }
}

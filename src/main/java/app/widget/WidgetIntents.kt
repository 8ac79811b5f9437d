/*
 * Helpers that pick a shift's widget color and build or send the standard widget-update broadcast.
 * sendUpdate resolves a provider's current ids through createUpdateIntentFor, which hands them to
 * createUpdateIntent to form an explicit ACTION_APPWIDGET_UPDATE intent.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetProvider
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetProvider
import pro.lanrorio.shiftschedule.widgets.week.two.TwoWeeksWidgetProvider

/**
 * Zero-duration shifts become fully transparent only when the preference asks for it; every other
 * shift keeps its own color.
 */
fun Shift.colorFor(prefs: SharedPreferences): Int =
    if (duration.type == DurationType.ZERO_DURATION && prefs.isTransparentDaysOff) {
        Color.TRANSPARENT
    } else {
        color
    }

fun Context.sendUpdate(clazz: Class<out WidgetProvider>) {
    sendBroadcast(createUpdateIntentFor(this, clazz))
}

/**
 * Sends one broadcast per listed provider class, each carrying that class's own ids.
 */
fun Context.sendUpdateToAll() {
    sendUpdate(CalendarWidgetProvider::class.java)
    sendUpdate(ProCalendarWidgetProvider::class.java)
    sendUpdate(MivoLioWidgetProvider::class.java)
    sendUpdate(WeekWidgetProvider::class.java)
    sendUpdate(TwoWeeksWidgetProvider::class.java)
}

fun createUpdateIntentFor(context: Context, clazz: Class<out WidgetProvider>): Intent {
    val mgr = AppWidgetManager.getInstance(context)
    // Yields an empty array when no widget of this class is placed, so the broadcast still goes
    // out with no ids.
    val ids = mgr.getAppWidgetIds(ComponentName(context, clazz))
    return createUpdateIntent(context, ids, clazz)
}

fun createUpdateIntent(context: Context, appWidgetIds: IntArray, clazz: Class<out WidgetProvider>): Intent {
    // Naming the class makes the intent explicit, so only this one provider receives it.
    val intent = Intent(context, clazz)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    return intent
}

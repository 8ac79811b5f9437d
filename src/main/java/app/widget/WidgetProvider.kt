/*
 * Base widget provider that clears per-widget preferences on removal, redraws on update and keeps
 * a daily refresh alarm. onUpdate passes the ids to the subclass's handleWidgetIntent through
 * goAsync on the injected scope, then schedules the next update broadcast. onDisabled cancels that
 * same alarm when the last widget of the class is removed. Both injected fields must be set before
 * the system delivers onUpdate.
 */
package app.widget

import alarm.controller.AlarmScheduler
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import compat.pendingIntentFlags
import app.common.ext.goAsync
import app.common.ext.tomorrow
import kotlinx.coroutines.CoroutineScope
import dagger.Lazy

abstract class WidgetProvider : AppWidgetProvider() {

    /**
     * Reading either field before assignment throws; Lazy defers creating the object until get is
     * called.
     */
    lateinit var scope: Lazy<CoroutineScope>
    lateinit var alarmManagerDelegate: Lazy<AlarmScheduler>

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // deleteSharedPreferences exists only from API 24, so older versions can only empty
            // the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.deleteSharedPreferences(getPrefsName(appWidgetId, javaClass))
            } else {
                val prefs = context.getSharedPreferences(getPrefsName(appWidgetId, javaClass), Context.MODE_PRIVATE)
                prefs.edit().clear().apply()
            }
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // Alarm cancellation matches on request code and intent fields such as action and
        // component, not extras, so an empty id list still matches the PendingIntent scheduled in
        // onUpdate.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            createUpdateIntent(context, intArrayOf(), javaClass),
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        goAsync(scope.get()) {
            // A bare intent with no action; the ids extra is null when the system passes none.
            val intent = Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            }
            handleWidgetIntent(context, intent)

            // Schedule next update
            alarmManagerDelegate.get().schedule(
                time = tomorrow().timeInMillis,
                pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    createUpdateIntentFor(context, this@WidgetProvider.javaClass),
                    pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
    }

    abstract fun handleWidgetIntent(context: Context, intent: Intent)
}

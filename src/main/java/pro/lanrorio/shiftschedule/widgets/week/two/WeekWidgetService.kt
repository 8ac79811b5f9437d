/*
 * Turns an update intent into widget updates. The widget ids come from the standard
 * AppWidgetManager extra, and one coroutine builds and pushes them in order, so a slow widget
 * delays the ones after it.
 */
package pro.lanrorio.shiftschedule.widgets.week.two

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetUpdater

/**
 * Draws the widgets that an update intent names through the week widget's updater, set up for the
 * two-weeks provider; building runs in [scope], after handleIntent returns.
 */
class WeekWidgetService(
    private val updater: WeekWidgetUpdater,
    private val scope: CoroutineScope,
) {
    fun handleIntent(context: Context, intent: Intent) {
        // An intent without the ids extra does nothing and launches no coroutine.
        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: return
        scope.launch {
            for (appWidgetId in appWidgetIds) {
                // Null for a widget that is not set up yet, which keeps its current views.
                updater.buildRemoteViews(appWidgetId)?.let {
                    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, it)
                }
            }
        }
    }
}

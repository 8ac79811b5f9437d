/*
 * Refreshes home-screen widgets as background work. For each widget id in the intent, building of
 * views starts at once on the default dispatcher. The results are then awaited in order and each
 * is pushed to AppWidgetManager. A failed build is swapped for a message view. A widget is
 * skipped, and keeps its old views, when the factory returns null or when the message view also
 * fails. Subclasses supply the views factory, while scope, logger and dispatchers are injected and
 * must be set before work arrives.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.core.app.JobIntentService
import app.common2.AppDispatchers
import app.error.toAppException
import logging.Logger
import app.widget2.createMessageViews
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal abstract class UpdateWidgetService :
    JobIntentService() {

    @Inject
    lateinit var scopeLazy: Lazy<CoroutineScope>

    @Inject
    lateinit var loggerLazy: Lazy<Logger>

    @Inject
    lateinit var dispatchers: AppDispatchers

    /**
     * Resolved from the Lazy on each access, so it throws if injection has not happened yet.
     */
    val scope: CoroutineScope
        get() = scopeLazy.get()

    val logger: Logger
        get() = loggerLazy.get()

    abstract fun getViewsProvider(): RemoteViewsFactory

    override fun onHandleWork(intent: Intent) {
        // Throws if the extra is missing. An empty array returns without touching any widget.
        val appWidgetIds = requireNotNull(intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
        if (appWidgetIds.isEmpty()) return

        // Pairs each id with its Deferred, so results are matched to widgets by position. For
        // example, ids [3, 5] start two builds that run at the same time.
        val views =
            appWidgetIds.map { appWidgetId ->
                appWidgetId to scope.async(dispatchers.defaultDispatcher) {
                    // getViewsProvider is called inside each async block, once per widget.
                    getViewsProvider().buildRemoteViews(appWidgetId)
                }
            }
        // This coroutine is joined, so onHandleWork returns only after the widgets are actually
        // updated.
        runBlocking { scope.launch {
            views
                .mapNotNull { (appWidgetId, deferred) ->
                    try {
                        appWidgetId to deferred.await()
                    } catch (e: Throwable) {
                        // A failure is handled per widget, so the remaining widgets are still
                        // updated.
                        logger.i(e, "Update widget exception: $appWidgetId")
                        try {
                            appWidgetId to createMessageViews(
                                this@UpdateWidgetService,
                                e.toAppException().message ?: "Unknown Error"
                            )
                        } catch (e: Throwable) {
                            // Dropping the pair leaves this widget showing its previous views.
                            null
                        }
                    }
                }
                .forEach { (appWidgetId, views) ->
                    if (views != null) {
                        logger.e("Update widget: $appWidgetId, " +
                                Thread.currentThread().name)
                        AppWidgetManager.getInstance(this@UpdateWidgetService)
                            .updateAppWidget(appWidgetId, views)
                    }
                }
        }.join() }
    }
}

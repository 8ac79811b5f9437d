/*
 * Base for widget view factories. It opens the widget's own preferences and returns null when the
 * widget is not configured. Otherwise it hands off to the subclass's
 * buildRemoteViewsForSignedUser. Any exception on that path becomes a message view, and tapping it
 * fires the subclass's PendingIntent for that widget.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import app.error.toAppException
import logging.Logger
import app.widget2.createMessageViews
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

abstract class WidgetRemoteViewsBuilder(
    val context: Context,
    val appPreferences: AppPreferences,
    val logger: Logger
) : RemoteViewsFactory {

    override suspend fun buildRemoteViews(appWidgetId: Int): RemoteViews? {
        // receiverClass picks which preferences file is read, so it must match the class used when
        // the settings were written.
        val prefs = context.getPrefs(appWidgetId, receiverClass)
        return try {
            // This return exits the whole function with null, so buildRemoteViewsForSignedUser runs only for
            // configured widgets.
            if (!prefs.isConfigured) return null
            buildRemoteViewsForSignedUser(appWidgetId)
        } catch (e: Throwable) {
            logger.i(e, "Build remote views error: ${e.message}")
            // Show the error in the widget instead of leaving it stale
            createMessageViews(context, e.toAppException().getLocalizedMessage(context))
                .apply {
                    // The tap target is the message layout's root, wired to the intent built for
                    // this widget id.
                    setOnClickPendingIntent(
                        WidgetResourceIds.messageRoot, createClickIntent(appWidgetId)
                    )
                }
        }
    }

    protected abstract val receiverClass: Class<out WidgetProvider>

    protected abstract fun createClickIntent(appWidgetId: Int): PendingIntent

    /**
     * May also return null, and the caller then leaves the widget unchanged.
     */
    abstract suspend fun buildRemoteViewsForSignedUser(appWidgetId: Int): RemoteViews?
}

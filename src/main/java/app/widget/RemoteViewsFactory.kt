/*
 * Contract for producing a widget's RemoteViews from its id.
 */
package app.widget

import android.widget.RemoteViews

interface RemoteViewsFactory {
    suspend fun buildRemoteViews(appWidgetId: Int): RemoteViews?
}

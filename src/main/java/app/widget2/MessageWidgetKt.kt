/*
 * Builds a separate RemoteViews from the message layout with the given text in its message view.
 */
package app.widget2

import android.content.Context
import android.widget.RemoteViews
import app.widget.LayoutResIds
import app.widget.WidgetResourceIds

fun createMessageViews(context: Context, message: String = "") = RemoteViews(
    context.packageName,
    LayoutResIds.messageLayout
).apply {
    setTextViewText(WidgetResourceIds.messageText, message)
}

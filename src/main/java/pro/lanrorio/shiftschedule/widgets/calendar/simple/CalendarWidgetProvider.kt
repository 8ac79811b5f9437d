/*
 * Hands every widget intent to CalendarWidgetService as queued background work instead of handling
 * it on the broadcast.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple

import android.content.Context
import android.content.Intent

class CalendarWidgetProvider : CalendarWidgetProviderBase() {
    override fun handleWidgetIntent(context: Context, intent: Intent) {
        CalendarWidgetService.enqueueWork(context, intent)
    }
}

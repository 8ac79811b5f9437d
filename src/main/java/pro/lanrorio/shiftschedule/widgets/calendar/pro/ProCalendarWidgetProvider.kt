/*
 * Widget provider that hands the intents given to handleWidgetIntent to ProCalendarWidgetService
 * as background work.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import android.content.Context
import android.content.Intent

class ProCalendarWidgetProvider : ProCalendarWidgetProviderBase() {

    override fun handleWidgetIntent(context: Context, intent: Intent) {
        ProCalendarWidgetService.enqueueWork(context, intent)
    }
}

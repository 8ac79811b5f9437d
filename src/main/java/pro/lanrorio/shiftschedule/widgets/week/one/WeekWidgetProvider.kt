/*
 * Forwards each widget intent it is handed to WeekWidgetService as queued background work.
 */
package pro.lanrorio.shiftschedule.widgets.week.one

import android.content.Context
import android.content.Intent

class WeekWidgetProvider : BaseWeekWidgetProvider() {

    override fun handleWidgetIntent(context: Context, intent: Intent) {
        WeekWidgetService.enqueueWork(context, intent)
    }
}

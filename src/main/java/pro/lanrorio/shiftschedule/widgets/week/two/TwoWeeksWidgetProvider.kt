/*
 * Hands widget intents to weekWidgetService, which must be assigned first because reading an unset
 * lateinit property throws.
 */
package pro.lanrorio.shiftschedule.widgets.week.two

import android.content.Context
import android.content.Intent

class TwoWeeksWidgetProvider : BaseWidgetProvider() {

    lateinit var weekWidgetService: WeekWidgetService

    override fun handleWidgetIntent(context: Context, intent: Intent) {
        weekWidgetService.handleIntent(context, intent)
    }
}

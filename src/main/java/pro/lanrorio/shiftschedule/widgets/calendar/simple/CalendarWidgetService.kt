/*
 * Runs queued widget work through JobIntentService and gets its RemoteViews source from an
 * injected SimpleCalendarWidgetRenderer provider.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import javax.inject.Provider
import app.widget.RemoteViewsFactory
import javax.inject.Inject

class CalendarWidgetService : CalendarWidgetServiceBase() {
    @Inject
    lateinit var calendarUpdater: Provider<SimpleCalendarWidgetRenderer>

    companion object {
        // JobIntentService expects the same job id every time work is enqueued for a given service
        // class.
        fun enqueueWork(context: Context, work: Intent) =
            JobIntentService.enqueueWork(
                context, CalendarWidgetService::class.java, 12345, work
            )
    }

    /**
     * Resolved through the Provider on each call instead of being held in a field.
     */
    override fun getViewsProvider(): RemoteViewsFactory =
        calendarUpdater.get()
}

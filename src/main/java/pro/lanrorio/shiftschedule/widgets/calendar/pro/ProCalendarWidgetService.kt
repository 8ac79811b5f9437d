/*
 * Background job service for the pro calendar widget. It serves renderers from the injected
 * provider as its views factory, and enqueueWork is how intents reach it.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.widget.RemoteViewsFactory
import javax.inject.Inject

internal class ProCalendarWidgetService : ProCalendarWidgetServiceBase() {

    @Inject lateinit var updater: javax.inject.Provider<ProCalendarWidgetRenderer>

    override fun getViewsProvider(): RemoteViewsFactory {
        return updater.get()
    }

    companion object {
        fun enqueueWork(context: Context, work: Intent) {
            // JobIntentService requires the same job id for all work enqueued to the same service
            // class, so 12346 stays fixed here.
            JobIntentService.enqueueWork(
                context, ProCalendarWidgetService::class.java, 12346,
                work
            )
        }
    }
}

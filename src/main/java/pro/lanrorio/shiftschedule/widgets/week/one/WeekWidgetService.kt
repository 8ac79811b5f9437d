/*
 * Runs queued week-widget work through JobIntentService and gives the base service a lazily
 * created WeekWidgetUpdater as its RemoteViews source.
 */
package pro.lanrorio.shiftschedule.widgets.week.one

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import dagger.Lazy
import javax.inject.Inject
import app.widget.RemoteViewsFactory

class WeekWidgetService : BaseWeekWidgetService() {

    companion object {

        fun enqueueWork(context: Context, work: Intent) {
            // JobIntentService needs the same job id on every enqueue for a given service class.
            JobIntentService.enqueueWork(context, WeekWidgetService::class.java, 12348, work)
        }
    }

    @Inject
    lateinit var updater: Lazy<WeekWidgetUpdater>

    override fun getViewsProvider(): RemoteViewsFactory {
        return updater.get()
    }
}

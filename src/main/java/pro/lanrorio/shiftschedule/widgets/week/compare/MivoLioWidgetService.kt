/*
 * Processes the widget intents queued by the provider, taking its views factory from an injected
 * updater Provider each time the base asks for one.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.widget.RemoteViewsFactory
import javax.inject.Inject

class MivoLioWidgetService : MivoLioWidgetServiceBase() {
    @Inject
    lateinit var updater: javax.inject.Provider<MivoLioWidgetUpdater>

    override fun getViewsProvider(): RemoteViewsFactory {
        return updater.get()
    }

    companion object {
        /**
         * JobIntentService expects one fixed job id per service class across all enqueueWork
         * calls.
         */
        private const val JOB_ID = 12347
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                MivoLioWidgetService::class.java, JOB_ID, work
            )
        }
    }
}

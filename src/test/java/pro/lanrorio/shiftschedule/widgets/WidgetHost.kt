/*
 * Plays the home screen for the app's widgets in tests. place binds ids on Robolectric's
 * AppWidgetManager, and setUp runs the configure activity through the driver. The QueuedWork
 * shadow copies every job-scheduler enqueue into one shared list. runQueuedWork drains that list
 * by creating the named JobIntentService and calling its onHandleWork directly. await, shown and
 * tap combine these steps with the driver's polling, and texts reads the widget's inflated views
 * straight from the shadow manager.
 */
package pro.lanrorio.shiftschedule.widgets

import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

/**
 * The home screen's side of the app's widgets, over Robolectric's AppWidgetManager: places a widget,
 * runs its setup screen as the launcher starts it, and stands in for the system's job scheduler, which
 * runs the widget services' queued work (Robolectric keeps the job but starts no service for it).
 */
class WidgetHost(val screen: MainScreenDriver) {
    private val manager = AppWidgetManager.getInstance(screen.app)
    /**
     * Ids are counted per host, starting at 1.
     */
    private var nextId = 1

    init {
        // The job scheduler of an earlier test's app is not this one's.
        QueuedWork.items.clear()
    }

    /** Binds a new widget id to the provider, as a launcher does when the user drops the widget. */
    fun place(provider: Class<*>): Int = nextId++.also { shadowOf(manager).bindAppWidgetId(it, ComponentName(screen.app, provider)) }

    /** Runs the provider's setup screen for the widget: [choose] sets its views, then its save button is tapped. */
    fun setUp(setup: Class<out Activity>, appWidgetId: Int, choose: Activity.() -> Unit = {}) {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(screen.app, setup)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val activity = screen.launch<Activity>(intent)
        activity.choose()
        // Every setup layout is expected to have its save button under R.id.action_button; !!
        // fails the test otherwise.
        activity.findViewById<View>(R.id.action_button)!!.performClick()
        screen.pump()
    }

    /** Hands each queued work item to its service, as the job scheduler would; the service draws in the background. */
    fun runQueuedWork() {
        // Work queued while a service runs lands in the same list, so the loop runs it too before
        // returning.
        while (QueuedWork.items.isNotEmpty()) {
            // Items run first in, first out, in the order they were enqueued.
            val (job, work) = QueuedWork.items.removeAt(0)
            val service = Robolectric.buildService(Class.forName(job.service.className).asSubclass(JobIntentService::class.java)).create().get()
            // onHandleWork is protected, so it is reached by reflection and given the work item's
            // intent, as the scheduler would.
            JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }.invoke(service, work.intent)
        }
    }

    /**
     * Runs the queued work until the widget shows what [shown] looks for, and gives that. The widget services
     * draw on their own threads, so a look that meets a drawing half done is tried again.
     */
    fun <T> await(shown: () -> T?): T = screen.waitFor {
        // Draining first on every try means work queued since the last look is done before the
        // check.
        runQueuedWork()
        shown()
    }

    /** The texts of the views with this id in the widget, once it shows any. */
    fun shown(appWidgetId: Int, id: Int): List<String> = await { texts(appWidgetId, id).ifEmpty { null } }

    /** The texts of the views with this id in the widget as the home screen shows it, in layout order. */
    fun texts(appWidgetId: Int, id: Int): List<String> {
        val out = mutableListOf<String>()
        // Depth first in child order, and it keeps descending after a match, so nested views with
        // the same id are also collected.
        fun walk(view: View) {
            if (view.id == id && view is TextView) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // A widget with no view yet gives an empty list rather than failing.
        shadowOf(manager).getViewFor(appWidgetId)?.let { walk(it) }
        return out
    }

    /** Taps the widget's view with this id and runs the work that queues; gives the activity that the tap starts. */
    fun tap(appWidgetId: Int, id: Int): String? {
        shadowOf(manager).getViewFor(appWidgetId)!!.findViewById<View>(id)!!.performClick()
        // The tap's effects are pumped through the driver first, so any work they queue is in the
        // list for runQueuedWork.
        screen.pump(5)
        runQueuedWork()
        // null when the tap started no activity.
        return shadowOf(screen.app).nextStartedActivity?.component?.className
    }

    /** Keeps the work items that Robolectric's job scheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class QueuedWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            items += job to work
            // The job also goes on to Robolectric's scheduler so its own records stay as they
            // were; its result code is returned unchanged.
            return super.enqueue(job, work)
        }

        companion object {
            /**
             * Shared by every shadow instance and every test in the JVM, which is why the host's
             * init clears it.
             */
            val items = mutableListOf<Pair<JobInfo, JobWorkItem>>()
        }
    }
}

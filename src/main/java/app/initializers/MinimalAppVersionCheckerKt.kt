/*
 * Converts activity lifecycle callbacks into a cold flow that emits a weak reference to each
 * activity as it resumes. Every collector registers its own listener, which stays registered only
 * while that collection is active.
 */
package app.initializers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import pro.lanrorio.shiftschedule.app.App

fun activityFlow(app: App): Flow<WeakReference<Activity>> = createActivityFlow(app)

/**
 * awaitClose keeps the producer open and unregisters the callbacks when the collector cancels, so
 * the application does not keep holding the listener.
 */
private fun createActivityFlow(app: App): Flow<WeakReference<Activity>> = callbackFlow {
    val callbacks = ActivityLifecycleListener(this)
    app.registerActivityLifecycleCallbacks(callbacks)
    awaitClose { app.unregisterActivityLifecycleCallbacks(callbacks) }
}

private class ActivityLifecycleListener(
    private val channel: ProducerScope<WeakReference<Activity>>
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * The weak reference stops buffered items from keeping a finished activity alive. trySend does
     * not suspend, and its result is ignored, so an emission that cannot be delivered is dropped.
     */
    override fun onActivityResumed(activity: Activity) {
        channel.trySend(WeakReference(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}

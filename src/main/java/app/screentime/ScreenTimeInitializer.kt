/*
 * Reports which activity or fragment is on screen by passing class names to ScreenChangeEmitter.
 * initialize stores the package name and hooks an activity tracker into the application. Tracked
 * activities are reported when created. Each time one resumes, the shared fragment callbacks are
 * attached to its fragment manager, and they are detached on pause. Resumed fragments from the
 * app's package are reported unless they are dialogs or sit directly inside a ViewPager.
 */
package app.screentime

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.promotion.ui.PromoEventActivity

object ScreenTimeInitializer {
    /**
     * The fragment filter reads this, so initialize must run before any fragment resumes, or
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationPackageName: String

    fun initialize(
        application: Application,
        prohibitedActivities: List<Class<out Activity>>,
    ) {
        applicationPackageName = application.packageName
        application.registerActivityLifecycleCallbacks(ActivityTracker(prohibitedActivities))
    }

    private class ActivityTracker(
        private val prohibitedActivities: List<Class<out Activity>>,
    ) : Application.ActivityLifecycleCallbacks {

        /**
         * An activity counts only if its exact class is not in the list, its class name has the
         * app prefix and it is not a PromoEventActivity, so subclasses of a listed class still
         * pass.
         */
        private fun isTrackedActivity(
            activity: Activity,
            prohibitedActivities: List<Class<out Activity>>,
        ): Boolean = activity.javaClass !in prohibitedActivities &&
                activity.javaClass.name.startsWith("pro.lanrorio.shiftschedule") && activity !is PromoEventActivity

        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?,
        ) {
            Log.d("ScreenChangeTimeEmitterInitializer", "class name: ${activity.javaClass.name}")
            if (isTrackedActivity(activity, prohibitedActivities)) {
                Log.d("ScreenChangeTimeEmitterInitializer", "onActivityCreated: ${activity.javaClass.name}")
                // Reported on every creation, including re-creation after a configuration change.
                ScreenChangeEmitter.emitScreenName(activity.javaClass.name)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (isTrackedActivity(activity, prohibitedActivities)) {
                // Fragment callbacks are only registered while the activity is still resumed.
                ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    Log.d("ScreenChangeTimeEmitterInitializer", "register callback for: ${activity.javaClass.name}")
                    val componentActivity = (activity as AppCompatActivity)
                    // The launched block runs later, so the state is checked again; registering
                    // for an activity already paused would leave callbacks that its pause no
                    // longer removes.
                    if (componentActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        registerCallbacks(activity)
                    }
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            Log.d("ScreenChangeTimeEmitterInitializer", "unregister callback for: ${activity.javaClass.name}")
            // Runs for every activity, tracked or not, to undo the registration made on resume.
            unregisterCallbacks(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle,
        ) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Passing true also delivers callbacks for child fragments nested at any depth.
     */
    private fun registerCallbacks(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    private fun unregisterCallbacks(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

    /**
     * All activities share this one instance, so unregister removes exactly the object that
     * register added.
     */
    private val fragmentCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(
                fm: FragmentManager,
                f: Fragment,
            ) {
                if (shouldTrackFragment(f)) {
                    Log.d("ScreenChangeTimeEmitterInitializer", "onFragmentResumed: ${f.javaClass.name}")
                    ScreenChangeEmitter.emitScreenName(f.javaClass.name)
                }
            }

            // A fragment with no context yields null, which never equals the package name, so it
            // is skipped.
            private fun shouldTrackFragment(f: Fragment): Boolean =
                f.context?.packageName == applicationPackageName &&
                    !hasViewPagerParent(f) &&
                    f !is DialogFragment
        }

    private fun hasViewPagerParent(fragment: Fragment): Boolean {
        // Only the fragment's direct view parent is checked, so a ViewPager further up does not
        // count.
        val view = fragment.view
        return view?.parent is ViewPager
    }
}

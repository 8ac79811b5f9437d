/*
 * Logs an analytics event to Firebase Analytics from a fragment, fetching the instance through the
 * fragment's context on each call. The extension lets a fragment call dispatch(event) directly.
 */
package pro.lanrorio.shiftschedule.analytics

import analytics.logEvent
import analytics2.Event
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

object ActionDispatcher {

    /**
     * Throws if the fragment is not attached, because requireContext does then.
     */
    fun dispatch(fragment: Fragment, event: Event) {
        FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent(event)
    }
}

fun Fragment.dispatch(event: Event) = ActionDispatcher.dispatch(this, event)

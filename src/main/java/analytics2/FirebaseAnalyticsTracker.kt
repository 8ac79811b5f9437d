/*
 * Turns each Analytics call into a FirebaseAnalytics call. Screens and item taps become the
 * standard screen_view and select_item events; screen_class falls back to the label, so
 * trackScreen("Home", null, x) logs "Home" under both keys. Other events pass their name and
 * params straight to logEvent.
 */
package analytics2

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics written to Firebase Analytics. */
class FirebaseAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
) : Analytics {

    override fun setUserProperty(userProperty: UserProperty) {
        firebaseAnalytics.setUserProperty(userProperty.name, userProperty.value)
    }

    override fun trackScreen(label: String, route: String?, params: Any?) {
        track(Event("screen_view", Bundle().apply {
            putString("screen_name", label)
            putString("screen_class", route ?: label)
        }))
    }

    override fun trackItem(screenName: String, itemName: String) {
        track(Event("select_item", Bundle().apply {
            putString("screen_name", screenName)
            putString("item_name", itemName)
        }))
    }

    override fun track(event: Event) {
        firebaseAnalytics.logEvent(event.name, event.params)
    }
}

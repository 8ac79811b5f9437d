/*
 * Extension functions that turn app-level Event and UserProperty objects into FirebaseAnalytics
 * calls; logEvent goes through logEventBundle, which hands the name and optional Bundle to the
 * SDK's own member logEvent.
 */
package analytics

import android.os.Bundle
import analytics2.Event
import analytics2.UserProperty
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.logUserProperty(property: UserProperty) {
    setUserProperty(property.name, property.value)
}

fun FirebaseAnalytics.logEvent(event: Event) {
    logEventBundle(event.name, event.params)
}

fun FirebaseAnalytics.logEventBundle(name: String, params: Bundle?) {
    logEvent(name, params)
}

/**
 * Logs a fixed "menu_click" event with the screen and item names as string parameters.
 */
fun FirebaseAnalytics.logMenuClick(screenName: String, itemName: String) {
    logEvent("menu_click", bundleOf("screen_name" to screenName, "item_name" to itemName))
}

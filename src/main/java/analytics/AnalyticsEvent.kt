/*
 * Fixed analytics events, each passing its name and an optional Bundle of params to Event. Auth's
 * constructor is private, so SIGN_IN is the only Auth instance that can exist.
 */
package analytics

import analytics2.Event
import analytics2.toBundle
import android.os.Bundle

sealed class AnalyticsEvent(name: String, params: Bundle? = null) : Event(name, params) {

    /**
     * The start time is stored as a Long in ms under "start_time".
     */
    class AlarmStartEvent(startTime: Long) : AnalyticsEvent("alarm_start", toBundle("start_time" to startTime))

    /**
     * Unlike AuthEvent.LoginEvent, sign-in carries no "method" param.
     */
    class Auth private constructor(name: String) : AnalyticsEvent(name) {
        companion object {
            val SIGN_IN = Auth("sign_in")
        }
    }
}

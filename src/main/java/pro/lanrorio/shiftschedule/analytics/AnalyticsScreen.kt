/*
 * Declares the contract by which a screen exposes a mutable FirebaseAnalytics instance for logging
 * events.
 */
package pro.lanrorio.shiftschedule.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A screen that reports to analytics. The implementing fragment supplies the instance, injected or
 * set by hand.
 */
interface AnalyticsScreen {
    var firebaseAnalytics: FirebaseAnalytics
}

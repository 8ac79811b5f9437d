/*
 * Passes every changed key except the alarm-time and missed-count keys.
 */
package pro.lanrorio.shiftschedule.system.preferences

import io.reactivex.functions.Predicate

internal object ObservedKeyFilter : Predicate<String> {
    override fun test(it: String) = it != "lastAlarm" && it != "missedAlarms"
}

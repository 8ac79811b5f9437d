/*
 * Passes only the key that holds the stored alarm time.
 */
package pro.lanrorio.shiftschedule.system.preferences

import io.reactivex.functions.Predicate

internal object LastAlarmKeyFilter : Predicate<String> {
    override fun test(it: String) = it == "lastAlarm"
}

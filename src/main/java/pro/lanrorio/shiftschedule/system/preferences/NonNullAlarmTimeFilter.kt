/*
 * Keeps key/time pairs whose alarm time is present, so the later unwrap never sees null.
 */
package pro.lanrorio.shiftschedule.system.preferences

import io.reactivex.functions.Predicate
import pro.lanrorio.shiftschedule.data.AlarmTime

internal object NonNullAlarmTimeFilter : Predicate<Pair<String, AlarmTime?>> {
    override fun test(pair: Pair<String, AlarmTime?>) = pair.second != null
}

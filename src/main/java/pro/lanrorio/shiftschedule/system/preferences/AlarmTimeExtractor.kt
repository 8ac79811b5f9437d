/*
 * Unwraps the alarm time from a key/time pair; it throws if the time is null.
 */
package pro.lanrorio.shiftschedule.system.preferences

import io.reactivex.functions.Function
import pro.lanrorio.shiftschedule.data.AlarmTime

internal object AlarmTimeExtractor : Function<Pair<String, AlarmTime?>, AlarmTime> {
    override fun apply(pair: Pair<String, AlarmTime?>) = pair.second!!
}

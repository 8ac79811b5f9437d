/*
 * Saves a list entry given in minutes as milliseconds and converts it back on read;
 * LongListPreference.persistString reaches persistLong here, so "15" persists as 900000.
 */
package pro.lanrorio.shiftschedule.utils.custom.preferences

import android.content.Context
import android.util.AttributeSet
import java.util.concurrent.TimeUnit

class MillisecondsListPreference(context: Context, attr: AttributeSet) : LongListPreference(context, attr) {
    override fun persistLong(value: Long): Boolean {
        return super.persistLong(TimeUnit.MINUTES.toMillis(value))
    }

    override fun getPersistedLong(defaultReturnValue: Long): Long {
        // toMinutes truncates, so a stored 90000 reads back as 1.
        return TimeUnit.MILLISECONDS.toMinutes(super.getPersistedLong(defaultReturnValue))
    }
}

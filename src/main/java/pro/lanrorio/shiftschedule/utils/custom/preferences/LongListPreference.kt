package pro.lanrorio.shiftschedule.utils.custom.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

/**
 * List preference which persists its value as a long instead of a string.
 */
open class LongListPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListPreference(context, attrs) {

    /**
     * Persists the string value as a long.
     */
    override fun persistString(value: String?): Boolean {
        // A null value persists nothing. A non-numeric entry value throws from toLong.
        return if (value == null) false else persistLong(value.toLong())
    }

    /**
     * Reads the persisted long value back as a string.
     */
    override fun getPersistedString(defaultReturnValue: String?): String? {
        var result = defaultReturnValue
        val s = sharedPreferences
        // A stored value overrides the default. With no stored value and no default, "0" is
        // returned.
        if (s != null && s.contains(key)) {
            result = getPersistedLong(0L).toString()
        } else if (result == null) {
            result = "0"
        }
        return result
    }
}

/*
 * Holds app-wide default values and helpers that apply the language chosen in the default shared
 * preferences.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.preference.PreferenceManager
import norlevo.FlipCount
import java.util.Locale
import java.util.concurrent.TimeUnit
import calendar.ShiftDecorMode

object AppPreferenceHelper {

fun getLangPreferences(context: Context): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(context)
}

/**
 * A stored "language" of "system", which is also the default when none is saved, returns the
 * context unchanged. Any other code, such as "de", becomes the process default locale and yields a
 * new context built with that locale.
 */
fun getLocalizedContext(context: Context): Context {
    val lang: String = requireNotNull(getLangPreferences(context).getString("language", "system"))
    return if (lang == "system") {
        context
    } else {
        Locale.setDefault(Locale(lang))
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(Locale(lang))
        context.createConfigurationContext(configuration)
    }
}

/**
 * Values in milliseconds: 10 * 60 * 1000 = 600000 (ten minutes) to play an alarm, and 3600000 (one
 * hour) to wait for the alarm service.
 */
const val DEFAULT_PLAY_ALARM_TIMEOUT = 10 * 60 * 1000L
val DEFAULT_SNOOZE_DELAY = TimeUnit.MINUTES.toMillis(10)
const val DEFAULT_WAIT_ALARM_SERVICE_TIMEOUT = 60 * 60 * 1000L

const val DEFAULT_TEXT_SIZE_MAIN = 14
const val DEFAULT_TEXT_SIZE_INDICATOR = 12

val DEFAULT_SHIFT_DECOR_MODE = ShiftDecorMode.SHIFT_DECOR_SOLID
val DEFAULT_FLIP_COUNT = FlipCount.ONE
const val DEFAULT_TEXT_SIZE_PAYMENT = 14f
const val DEFAULT_SEPARATE_INACTIVE_MONTH = false

const val DEFAULT_MISSED_ALARMS_MAX_COUNT = 3
}

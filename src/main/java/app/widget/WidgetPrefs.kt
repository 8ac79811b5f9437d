/*
 * Stores each widget's settings in its own private SharedPreferences file, named from the provider
 * class and widget id. The settings are exposed as typed extension properties with matching
 * setters. Reads fall back to defaults when a key is absent. Enum values are stored by name and
 * fall back to a fixed constant when unreadable. Transparency values are clamped to 0..1 on both
 * write and read. Setters use apply, so the disk write is asynchronous but the new value is
 * visible at once to reads through the same object.
 */
package app.widget

import android.content.Context
import android.content.SharedPreferences
import app.common.ext.month
import app.common.ext.year
import app.common2.DateUtils2.julianToCalendar
import app.common2.DateUtils2.todayJulian
import pro.lanrorio.shiftschedule.data.IndicationMode

fun Context.getPrefs(appWidgetId: Int, receiverClass: Class<out WidgetProvider>): SharedPreferences {
    // Get the file name from getPrefsName, so readers and writers must pass the same receiver
    // class to reach the same file.
    return getSharedPreferences(getPrefsName(appWidgetId, receiverClass), Context.MODE_PRIVATE)
}

// One preferences file per widget instance
fun getPrefsName(appWidgetId: Int, receiverClass: Class<out WidgetProvider>): String {
    // Joins the class simple name with the id. For example, a class named WidgetProvider and id 7
    // give "WidgetProvider7".
    return "${receiverClass.simpleName}$appWidgetId"
}


var SharedPreferences.schedule: String
    get() = requireNotNull(getString("schedule", "__WRONG_ID__"))
    inline set(value) = edit()
        .putString("schedule", value)
        .apply()

var SharedPreferences.team: String?
    get() = getString("team", null)
    inline set(value) = edit()
        .putString("team", value)
        .apply()

/**
 * Defaults to true, so team names show until this is turned off.
 */
val SharedPreferences.isShowScheduleTeamName: Boolean
    get() = getBoolean("showScheduleTeamName", true)

inline fun SharedPreferences.setShowScheduleTeamName(value: Boolean) {
    edit()
        .putBoolean("showScheduleTeamName", value)
        .apply()
}

val SharedPreferences.isTransparentDaysOff: Boolean
    get() = getBoolean("transparentDaysOff", false)

inline fun SharedPreferences.setTransparentDaysOff(value: Boolean) {
    edit()
        .putBoolean("transparentDaysOff", value)
        .apply()
}

val SharedPreferences.fontSize: Int
    get() = getInt("fontSize", 14)

inline fun SharedPreferences.setFontSize(value: Int) {
    edit()
        .putInt("fontSize", value)
        .apply()
}

val SharedPreferences.indicationFontSize: Int
    get() = getInt("indicationFontSize", 14)

inline fun SharedPreferences.setIndicationFontSize(value: Int) {
    edit()
        .putInt("indicationFontSize", value)
        .apply()
}

/**
 * The false default makes a widget count as unconfigured until setConfigured(true) is written to
 * its file.
 */
val SharedPreferences.isConfigured: Boolean
    get() = getBoolean("configured", false)

inline fun SharedPreferences.setConfigured(value: Boolean) {
    edit()
        .putBoolean("configured", value)
        .apply()
}

val SharedPreferences.indicationMode: IndicationMode
    get() {
        // A stored name that matches no constant, or a null string, yields NOTHING instead of
        // throwing.
        return try {
            IndicationMode.valueOf(
                getString("indicationMode", IndicationMode.NOTHING.name)
                    ?: throw IllegalArgumentException()
            )
        } catch (e: Throwable) {
            IndicationMode.NOTHING
        }
    }

inline fun SharedPreferences.setIndicationMode(value: IndicationMode) {
    edit()
        .putString("indicationMode", value.name)
        .apply()
}

inline fun SharedPreferences.setWasUpdated(value: Boolean) {
    edit()
        .putBoolean("wasUpdated", value)
        .apply()
}

val SharedPreferences.widgetTheme: WidgetTheme
    get() {
        // Same fallback rule as indicationMode, with DARK as the result for a missing or unknown
        // name.
        return try {
            WidgetTheme.valueOf(
                getString("widgetTheme", WidgetTheme.DARK.name)
                    ?: throw IllegalArgumentException()
            )
        } catch (e: Throwable) {
            WidgetTheme.DARK
        }
    }

inline fun SharedPreferences.setWidgetTheme(value: WidgetTheme) {
    edit()
        .putString("widgetTheme", value.name)
        .apply()
}

val SharedPreferences.cellsTransparency: Float
    get() {
        // Clamped on read as well, so a stored value of 1.5 reads as 1.0.
        return clampAlpha(getFloat("cellsTransparency", 1f))
    }

fun SharedPreferences.setCellsTransparency(value: Float) {
    edit()
        .putFloat("cellsTransparency", clampAlpha(value))
        .apply()
}

val SharedPreferences.bgTransparency: Float
    get() {
        return clampAlpha(getFloat("bgTransparency", 1f))
    }

fun SharedPreferences.setBgTransparency(value: Float) {
    edit()
        .putFloat("bgTransparency", clampAlpha(value))
        .apply()
}

val SharedPreferences.month: Int
    get() {
        // With no stored month, the current month is worked out on every read and is not saved.
        return getInt("month", julianToCalendar(todayJulian()).month)
    }

inline fun SharedPreferences.setMonth(month: Int) {
    edit()
        .putInt("month", month)
        .apply()
}

val SharedPreferences.year: Int
    get() {
        // Like month, the current year is computed on each read until a year is saved.
        return getInt("year", julianToCalendar(todayJulian()).year)
    }

inline fun SharedPreferences.setYear(year: Int) {
    edit()
        .putInt("year", year)
        .apply()
}

/**
 * Keeps the value in 0..1. For example, -0.2 becomes 0, 1.3 becomes 1 and 0.4 stays 0.4.
 */
private fun clampAlpha(alpha: Float): Float {
    return when {
        alpha < 0f -> 0f
        alpha > 1f -> 1f
        else -> alpha
    }
}

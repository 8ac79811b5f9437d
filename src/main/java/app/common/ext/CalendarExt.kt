/*
 * Property and formatting helpers for Calendar and java.time dates. The properties are plain get
 * and set calls on Calendar fields; the formatters turn a date into epoch millis for DateUtils,
 * and the month-and-year ones share MONTH_YEAR_FLAGS.
 */
package app.common.ext

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.StringRes
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import pro.lanrorio.shiftschedule.R

/**
 * Setters write the field directly, so on a lenient Calendar dayOfMonth = 32 in January reads back
 * as February 1 once the fields are recomputed.
 */
var Calendar.dayOfMonth: Int
    get() = get(Calendar.DAY_OF_MONTH)
    set(value) = set(Calendar.DAY_OF_MONTH, value)

/**
 * Calendar.SUNDAY..Calendar.SATURDAY; setting it moves the date within the current week.
 */
var Calendar.dayOfWeek: Int
    get() = get(Calendar.DAY_OF_WEEK)
    set(value) = set(Calendar.DAY_OF_WEEK, value)

/**
 * Zero-based, as Calendar.MONTH.
 */
val Calendar.month: Int
    get() = get(Calendar.MONTH)

val Calendar.year: Int
    get() = get(Calendar.YEAR)

var Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

var Calendar.minute: Int
    get() = get(Calendar.MINUTE)
    set(value) = set(Calendar.MINUTE, value)

/**
 * Month name and year in the device locale, e.g. "March 2024".
 */
fun Calendar.formatMonthYear(context: Context): String =
    DateUtils.formatDateTime(context, timeInMillis, MONTH_YEAR_FLAGS)

/**
 * Converts through midnight of the date in the default zone, so the millis fall inside that date
 * and format to its month.
 */
fun LocalDate.formatMonthYear(context: Context): String =
    DateUtils.formatDateTime(
        context,
        atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
        MONTH_YEAR_FLAGS
    )

/**
 * FORMAT_NO_MONTH_DAY drops the day from the shown date, which leaves month and year.
 */
private const val MONTH_YEAR_FLAGS =
    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NO_MONTH_DAY

/**
 * The date in the device locale, e.g. "March 4, 2024".
 */
fun Calendar.formatDateTime(context: Context): String =
    DateUtils.formatDateTime(
        context,
        timeInMillis,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
    )

/**
 * Start (midnight) of the next day in the default time zone.
 */
fun tomorrow(): Calendar = Calendar.getInstance().apply {
    // add rolls over month and year ends, e.g. December 31 becomes January 1 of the next year,
    // before the time fields are zeroed.
    add(Calendar.DAY_OF_MONTH, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Short name of a Calendar.SUNDAY..Calendar.SATURDAY day as a string resource.
 */
@StringRes
fun Int.weekDayStringRes(): Int = when (this) {
    // Any value outside Calendar's 1..7 throws; a java.time DayOfWeek value maps wrongly here,
    // since its 1 means Monday while Calendar's 1 is Sunday.
    Calendar.SUNDAY -> R.string.week_day_short_sunday
    Calendar.MONDAY -> R.string.week_day_short_monday
    Calendar.TUESDAY -> R.string.week_day_short_tuesday
    Calendar.WEDNESDAY -> R.string.week_day_short_wednesday
    Calendar.THURSDAY -> R.string.week_day_short_thursday
    Calendar.FRIDAY -> R.string.week_day_short_friday
    Calendar.SATURDAY -> R.string.week_day_short_saturday
    else -> throw IllegalArgumentException("Not a day of week: $this")
}

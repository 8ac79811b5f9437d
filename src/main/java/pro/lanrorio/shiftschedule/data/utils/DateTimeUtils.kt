/*
 * Turns schedule values into display text and back: alarm times, shift time ranges, durations,
 * lists of enabled alarms and dates. Times and durations are whole minutes, split into hours and
 * minutes by dividing by 60 and taking the remainder. Shift text is built from the duration's
 * calcDuration results.
 */
package pro.lanrorio.shiftschedule.data.utils

import android.content.Context
import app.common2.DateUtils2.julianToCalendar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.duration.calcDuration
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.sortedAlarms

/**
 * Joins the alarm's moment, as 24-hour time with day and short month, with its schedule and team
 * names, giving text like "07:30, 05 Mar, Rotation, B".
 */
fun formatAlarmTime(alarmTime: AlarmTime, locale: Locale = Locale.getDefault()): String =
    "${getFormattedAlarmTime(Date(alarmTime.alarmTimeMs), locale)}, ${alarmTime.scheduleName}, ${alarmTime.teamName}"

@JvmName("formatAlarmTimeExt")
fun AlarmTime.formatAlarmTime(locale: Locale = Locale.getDefault()): String = formatAlarmTime(this, locale)

fun getFormattedAlarmTime(date: Date, locale: Locale): String = SimpleDateFormat("HH:mm, dd MMM", locale).format(date)

fun formatShiftTime(shift: Shift): String =
    if (shift.noDuration()) "" else "${formatTime(shift.duration.data.beginTime)}-${formatTime(shift.duration.data.endTime)}"

/**
 * A shift counts as having no duration only when calcDuration gives 0 for both true and false.
 */
fun Shift.noDuration(): Boolean = duration.calcDuration(true) == 0 && duration.calcDuration(false) == 0

fun formatShiftDuration(shift: Shift, context: Context): String = when {
    shift.noDuration() -> context.getString(R.string.duration_mode_zero)
    // Split shifts, and durations flagged to count as tomorrow, show two parts joined by " + ":
    // calcDuration(true) first, then calcDuration(false).
    shift.duration.type == DurationType.SPLIT_SHIFT_DURATION || shift.duration.data.calculateAsTomorrow ->
        "${formatDuration(shift.duration.calcDuration(true), context)} + " +
            "${formatDuration(shift.duration.calcDuration(false), context)}"

    else -> formatDuration(shift.duration.calcDuration(true), context)
}

/**
 * Keeps the order of sortedAlarms and drops disabled alarms. When none remain it falls back to the
 * no_alarms string, so reduce below never gets an empty list.
 */
fun formatAlarms(shift: Shift, context: Context): String =
    shift.sortedAlarms.filter { it.enabled }.let { if (it.isNotEmpty()) alarmListAsString(it) else null }
        ?: context.getString(R.string.no_alarms)

private fun alarmListAsString(list: List<Alarm>): String = list.map { formatTime(it.time) }.reduce { acc, s -> "$acc, $s" }

/**
 * Example: 495 minutes gives 8 hours and 15 minutes, printed "08:15".
 */
fun formatTime(time: Int): String = formatTime(time / 60, time % 60)
fun formatDuration(duration: Int, context: Context): String =
    context.getString(R.string.duration_format, duration / 60, duration % 60)

fun formatTime(hours: Int, minutes: Int): String = "%02d:%02d".format(Locale.getDefault(), hours, minutes)

fun formatDate(julianDay: Int): String = julianToCalendar(julianDay).time.let { date ->
    DateFormat.getDateInstance(DateFormat.LONG).format(date)
}

// Converts "HH:mm" into minutes since midnight.
fun parseTime(hhMm: String): Int = hhMm.split(":").take(2).map { it.toInt() }.fold(0) { acc, i -> acc * 60 + i }

inline fun minutes(hours: Int, minutes: Int) = hours * 60 + minutes

private val sdfMillis = DateFormat.getTimeInstance()

fun formatMillisTime(ms: Long): String = sdfMillis.format(Date(ms))

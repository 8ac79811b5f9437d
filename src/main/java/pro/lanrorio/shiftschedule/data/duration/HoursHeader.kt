/*
 * Lists the statistic columns, pairing each label string resource with the function that sums
 * minutes for a shift list. Holidays and extra hours always give 0.
 */
package pro.lanrorio.shiftschedule.data.duration

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Shift

enum class HoursHeader(val stringId: Int, val calcDuration: (List<Shift?>) -> Int) {
    DAY(R.string.statistic_day_hours, ::calcDayDuration),
    NIGHT(R.string.statistic_night_hours, ::calcNightDuration),
    EVENING(R.string.statistic_evening_hours, ::calcEveningDuration),
    HOLIDAYS(R.string.statistic_hours_holidays, { 0 }),
    EXTRA(R.string.statistic_extra_hours, { 0 }),
    TOTAL(R.string.statistic_hours_total, ::calcTotalDuration)
}

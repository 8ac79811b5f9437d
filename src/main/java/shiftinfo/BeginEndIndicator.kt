/*
 * Shows a shift's begin and end as two numbers separated by a slash, or an empty string when there
 * is no shift or its duration is zero.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.duration.calcDuration
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class BeginEndIndicator : ShiftIndicator {

    override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String {
        val shift = schedule.getShift(team, julianDay)
        return when {
            // A shift whose calcDuration(true) is zero is treated like no shift and shows nothing.
            shift == null || shift.duration.calcDuration(true) == 0
            -> ""
            else -> {
                // Each time is integer-divided by 60, so times of 510 and 1020 give "8/17".
                shift.duration.run {
                    "${data.beginTime / 60}/${data.endTime / 60}"
                }
            }
        }
    }
}

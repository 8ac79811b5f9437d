/*
 * Shows the formatted begin time of a team's shift on a given day, or an empty string when there
 * is no shift or its duration is zero.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.duration.calcDuration
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.utils.formatTime

class BeginTimeIndicator : ShiftIndicator {

    override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String {
        val shift = schedule.getShift(team, julianDay)
        return when {
            // Same guard as in BeginEndIndicator: a zero calcDuration(true) counts as no shift.
            shift == null || shift.duration.calcDuration(true) == 0
            -> ""
            else -> {
                shift.duration.run {
                    formatTime(data.beginTime)
                }
            }
        }
    }
}

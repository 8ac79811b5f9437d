/*
 * Supplies a duration by passing calcTotalDuration a team's shifts on the previous day and on the
 * given day.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.duration.calcTotalDuration
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class TotalDurationProvider : DurationProvider {
    /**
     * Either shift may be null when that day has none; the previous day comes first in the list.
     */
    override fun getDuration(julianDay: Int, team: String, schedule: Schedule) =
            calcTotalDuration(listOf(schedule.getShift(team, julianDay - 1),
                                     schedule.getShift(team, julianDay)))
}

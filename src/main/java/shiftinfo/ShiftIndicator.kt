/*
 * Produces the short text shown for a team on a given day.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface ShiftIndicator {
    fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String
}

/*
 * Supplies a duration for a team on a given day.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface DurationProvider {
    fun getDuration(julianDay: Int, team: String, schedule: Schedule): Int
}

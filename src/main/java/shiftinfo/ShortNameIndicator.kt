/*
 * Shows the short name of a team's shift on a given day, or an empty string.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ShortNameIndicator : ShiftIndicator {
        override fun getIndicatorText(
                julianDay: Int, team: String,
                schedule: Schedule
        ): String {
            return schedule.getShift(team, julianDay)?.shortName ?: ""
        }

    }

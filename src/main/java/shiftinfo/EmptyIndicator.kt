/*
 * Indicator that always returns an empty string.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule

class EmptyIndicator : ShiftIndicator {
        override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String = ""
    }

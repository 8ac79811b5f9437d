/*
 * Shows the time of the earliest enabled alarm of a team's shift on a given day, or an empty
 * string when there is none.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatTime

class AlarmTimeIndicator: ShiftIndicator {
        /**
         * Orders alarms by time ascending.
         */
        class AlarmTimeComparator : Comparator<Alarm> {
            override fun compare(a: Alarm, b: Alarm): Int = compareValues(a.time, b.time)
        }

        /**
         * Sorting before searching makes the first enabled alarm the earliest one; the result is
         * null if every alarm is disabled.
         */
        private fun findEnabledAlarm(shift: Shift) = shift.alarms
                .sortedWith(AlarmTimeComparator())
                .firstOrNull { it.enabled }


        override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String {
            val shift = schedule.getShift(team, julianDay)
            return when {
                // Both a missing shift and a shift without alarms give an empty string, as does a
                // shift whose alarms are all disabled.
                shift == null || shift.alarms.isEmpty() -> ""
                else -> {
                    val alarm = findEnabledAlarm(shift)
                    when {
                        alarm != null -> formatTime(alarm.time)
                        else -> ""
                    }
                }
            }
        }
}

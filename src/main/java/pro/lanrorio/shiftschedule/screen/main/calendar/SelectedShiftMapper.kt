/*
 * Looks up one date index's shift for the paired schedule and team, giving null when getShift
 * finds none.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlin.Pair
import pro.lanrorio.shiftschedule.data.Schedule

private suspend fun selectedShiftMapper(
    index: Int,
    scheduleWithTeam: Pair<Schedule, String>
): DateShift? = scheduleWithTeam.first.getShift(scheduleWithTeam.second, index)?.let { shift ->
    DateShift(index, shift)
}

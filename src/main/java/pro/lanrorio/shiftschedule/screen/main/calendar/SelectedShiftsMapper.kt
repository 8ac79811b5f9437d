/*
 * Resolves a list of date indexes to shifts of the paired schedule and team.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlin.Pair
import pro.lanrorio.shiftschedule.data.Schedule

private suspend fun selectedShiftsMapper(
    indexes: List<Int>,
    scheduleWithTeam: Pair<Schedule, String>
): List<DateShift> = with(scheduleWithTeam) {
    // Indexes without a shift are dropped, so the result may be shorter than the input; order is
    // kept.
    indexes.map { number ->
        first.getShift(second, number)?.let { shift ->
            DateShift(number, shift)
        }
    }.filterNotNull()
}

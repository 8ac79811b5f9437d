/*
 * Turns a team's day-by-day shifts into counts per distinct shift over begin..end; getTeamShifts
 * supplies exactly one Shift per day, using a default Shift() for days getShift leaves null.
 */
package app.schedule.table

import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift

fun Schedule.countShiftsPerType(
    teamName: String,
    begin: Int,
    end: Int,
): List<Pair<Shift, Int>> {
    val teamShifts = getTeamShifts(teamName, begin, end)

    // The first day is counted only when calculateAsTomorrow is set and the last only when it is
    // not; in a one-day range the first-day rule applies.
    val filteredShifts =
        teamShifts
            .filterIndexed { index, shift ->
                when {
                    index == 0 -> shift.duration.data.calculateAsTomorrow
                    index == teamShifts.lastIndex -> when {
                        shift.duration.data.calculateAsTomorrow -> false
                        else -> true
                    }

                    else -> true
                }
            }

    // groupBy keeps first-appearance order, so the pairs follow the order in which shifts first
    // occur in the range.
    return filteredShifts.groupBy { it }
        .mapValues { it.value.size }
        .toList()
}

fun Schedule.getTeamShifts(
    teamName: String,
    begin: Int,
    end: Int,
): List<Shift> {
    val teamShifts =
        (begin..end).map { day ->
            getShift(teamName, day) ?: Shift()
        }
    return teamShifts
}

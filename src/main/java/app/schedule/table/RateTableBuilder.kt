/*
 * Produces a one-column table holding each team's summed shift rate over begin..end, formatted to
 * two decimals with a US locale.
 */
package app.schedule.table

import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.duration.calcShiftRate
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import java.util.Locale

fun Schedule.buildRateTable(begin: Int, end: Int): List<List<TableCell>> {
    val shifts = teamNames().map { team ->
        getTeamShifts(team, begin, end)
    }

    // For shifts A, B, C the total is rate(A,false)+rate(B,true)+rate(B,false)+rate(C,true); the
    // first shift's true part and the last shift's false part are never added.
    val rates = shifts.map { teamShifts ->
        teamShifts.drop(1).fold(teamShifts.first() to 0.0) { (last, total), shift ->
            shift to (total + last.duration.calcShiftRate(false) + shift.duration.calcShiftRate(true))
        }.second
    }

    return rates.map { rate ->
        listOf(TableCell(String.format(Locale.US, "%.2f", rate)))
    }
}

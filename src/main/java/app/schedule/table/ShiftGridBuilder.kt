/*
 * Builds a shift count table: a header cell for each distinct shift across all teams plus a total
 * column, then one row per team with how many of each shift it has in begin..end. buildShiftGrid
 * gathers per-team counts from countShiftsPerType and aligns them to a shared header order, and
 * buildTable turns that grid into TableCells.
 */
package app.schedule.table

import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift

private fun buildTable(
    grid: ShiftGridWithHeaders,
    teamNames: List<String>,
    totalHeader: String
): List<List<TableCell>> {
    val headers = grid.headers.map { TableCell(it.shortName, it.color) } + TableCell(totalHeader)

    val rows = teamNames.map { teamName ->
        val shifts = grid.shiftsGrid[teamName]!!
        val rowCells = shifts.map { (count, shift) ->
            TableCell(count.toString())
        }

        // The total sums only shifts whose order is non-negative; shifts with a negative order
        // still get their own column.
        val totalHours = shifts
            .filter { (_, shift) -> shift.order >= 0 }
            .sumOf { (count, _) -> count }

        rowCells + TableCell(totalHours.toString())
    }

    return listOf(headers) + rows
}

fun Schedule.buildTotalTable(
    totalHeader: String,
    begin: Int,
    end: Int,
): List<List<TableCell>> {
    val grid = buildShiftGrid(this, begin, end)
    return buildTable(grid, teamNames(), totalHeader)
}

private fun buildShiftGrid(schedule: Schedule, begin: Int, end: Int): ShiftGridWithHeaders {
    val shifts: Map<String, List<Pair<Shift, Int>>> =
        schedule.teamNames()
            .associateWith { schedule.countShiftsPerType(it, begin, end) }

    // sortedWith is stable, so the second sort wins: descending order, with equal orders left in
    // ascending color.
    val headerShiftNames = shifts.values
        .flatten()
        .map { it.first }
        .distinct()
        .sortedWith { s1, s2 -> compareValues(s1.color, s2.color) }
        .sortedWith { s1, s2 -> compareValues(s2.order, s1.order) }

    // Every team row follows headerShiftNames, matched by Shift equality, with 0 where the team
    // never had that shift; pairs are flipped to count-first here.
    val headerShift =
        schedule.teamNames()
            .associateWith { teamName ->
                shifts[teamName]!!
                    .let { shiftsHours ->
                        headerShiftNames.map { headerShift ->
                            val count =
                                shiftsHours
                                    .firstOrNull { (shift, _) -> shift == headerShift }
                                    ?.second ?: 0
                            count to headerShift
                        }
                    }
            }

    return ShiftGridWithHeaders(headerShiftNames, headerShift)
}

/**
 * Keeps the receiver's order and ignores duplicate or out-of-range entries in indexList; each
 * element does a linear contains lookup.
 */
fun <T> List<T>.filterByIndex(indexList: List<Int>): List<T> =
    filterIndexed { index, _ -> indexList.contains(index) }

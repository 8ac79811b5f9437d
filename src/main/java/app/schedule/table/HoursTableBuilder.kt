/*
 * Builds an hours table: a header row of duration category names, then one row per team with its
 * hours per category over begin..end, dropping any category column where no team has a positive
 * value.
 */
package app.schedule.table

import android.content.Context
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.duration.HoursHeader
import pro.lanrorio.shiftschedule.data.duration.formatHoursCount
import pro.lanrorio.shiftschedule.data.schedule.Schedule

fun Schedule.buildHoursTable(
    begin: Int,
    end: Int,
    headers: List<HoursHeader>,
    context: Context
): List<List<TableCell>> {
    val shifts = teamNames().map { team ->
        getTeamShifts(team, begin, end)
    }

    // calcDuration results are truncated to Int before the zero test and the formatting.
    val hoursTable = shifts.map { teamShifts ->
        headers.map { it.calcDuration(teamShifts).toInt() }
    }

    // A column is kept when any team's value in it is above zero; filterByIndex later puts the
    // kept columns back in header order.
    val columnIndices = hoursTable
        .flatMapIndexed { rowIndex: Int, row: List<Int> ->
            row.mapIndexed { colIndex: Int, value: Int ->
                if (value > 0) colIndex else null
            }
        }
        .filterNotNull()
        .distinct()

    return buildList<List<TableCell>> {
        // Header row
        add(
            headers
                .filterByIndex(columnIndices)
                .map { TableCell(context.getString(it.stringId)) }
        )

        addAll(
            hoursTable.map { row ->
                row.filterByIndex(columnIndices)
                    .map { TableCell(formatHoursCount(it)) }
            }
        )
    }
}

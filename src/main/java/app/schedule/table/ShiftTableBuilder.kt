/*
 * Builds a calendar table: one header cell per day in begin..end, with red text on Saturdays and
 * Sundays, then one row per team showing each day's shift short name in its color.
 */
package app.schedule.table

import android.graphics.Color
import app.common.ext.dayOfMonth
import app.common.ext.dayOfWeek
import app.common.ext.month
import app.common.ext.weekDayStringRes
import app.common2.DateUtils2.julianToCalendar
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import java.util.Calendar

fun Schedule.buildShiftTable(
    begin: Int,
    end: Int,
    showDaysOfWeek: Boolean,
): List<List<TableCell>> {
    val days =
        (begin..end).map {
            julianToCalendar(it)
        }
    val daysStringHeaders =
        days.map {
            val dayOfWeek = it.dayOfWeek
            val isWeekend = dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY
            TableCell(
                text =
                    when {
                        // The weekday value goes in brackets, then a newline and zero-padded
                        // day.month; Calendar months are 0-based, hence the +1, so March 5 shows
                        // 05.03.
                        showDaysOfWeek ->
                            "[${dayOfWeek.weekDayStringRes()}]\n${"%02d".format(it.dayOfMonth)}.${"%02d".format(it.month + 1)}"

                        else -> it.dayOfMonth.toString()
                    },
                textColor = if (isWeekend) Color.RED else null,
            )
        }
    val shiftsGroups =
        teamNames().map { teamName ->
            getTeamShifts(teamName, begin, end)
                .map { shift -> TableCell(shift.shortName, shift.color) }
        }

    return listOf(daysStringHeaders) + shiftsGroups
}

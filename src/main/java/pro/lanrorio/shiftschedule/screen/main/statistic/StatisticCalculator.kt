/*
 * Bundles a schedule with the begin and end of a day range.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import pro.lanrorio.shiftschedule.data.schedule.Schedule

data class StatisticCalculator(
    val schedule: Schedule,
    val begin: Int,
    val end: Int,
)

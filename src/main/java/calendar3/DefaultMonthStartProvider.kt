/*
 * Steps back from a month's first day to the start of its week, giving the first date a month grid
 * shows.
 */
package calendar3

import java.time.LocalDate

class DefaultMonthStartProvider : MonthStartProvider {
    override fun firstVisibleDate(year: Int, month: Int, firstDayOfWeek: Int): LocalDate {
        val firstDayOfMonth = LocalDate.of(/* year = */ year, /* month = */ month,/* dayOfMonth = */ 1)
        return firstDayOfMonth.minusDays(daysFromWeekStart(firstDayOfMonth, firstDayOfWeek).toLong())
    }

    private fun daysFromWeekStart(date: LocalDate, firstDayOfWeek: Int): Int {
        val weekStart = toDayOfWeek(firstDayOfWeek)
        // Example: a month starting Wednesday (3) with Sunday (7) as week start gives 3-7=-4,
        // wrapped to 3 days back.
        val delta = date.dayOfWeek.value - weekStart.value
        return if (delta < 0) delta + 7 else delta
    }
}

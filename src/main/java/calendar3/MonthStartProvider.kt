/*
 * Gives the first date a month view shows for a chosen week-start day.
 */
package calendar3

import java.time.LocalDate

interface MonthStartProvider {
    fun firstVisibleDate(year: Int, month: Int, firstDayOfWeek: Int): LocalDate
}

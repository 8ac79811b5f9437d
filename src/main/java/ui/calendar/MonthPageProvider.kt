package ui.calendar

import android.content.Context
import app.common.ext.formatMonthYear
import app.tabs.PageTitleProvider
import java.time.LocalDate

/**
 * With 1,000 pages, page 500 is startDate, page 0 is 500 months earlier and page 999 is 499 months
 * later.
 */
class MonthPageProvider(
    val startDate: LocalDate,
    val itemCount: Int = 1_000,
) : PageTitleProvider {

    val pageCount: Int
        get() = itemCount

    // the start date sits on the middle page of the range
    fun dateAt(position: Int): LocalDate =
        startDate.plusMonths((position - itemCount / 2).toLong())

    override fun pageTitle(context: Context, position: Int): String =
        dateAt(position).formatMonthYear(context)
}

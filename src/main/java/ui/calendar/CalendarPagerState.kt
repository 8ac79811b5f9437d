/*
 * Holds the state behind a month-by-month calendar pager: a Compose PagerState paired with a
 * MonthPageProvider that maps page indexes to months and titles. The month of initialDate sits at
 * initialPage, which by default is the middle of the provider's item count, so scrolling to a date
 * means adding a month difference to that page. A listSaver stores the pager's own saved form, the
 * initial date and the provider's count and start date, so rememberSaveable can rebuild the whole
 * object.
 */
package ui.calendar

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.Saver
import java.time.LocalDate
import java.time.Period

/**
 * pagerState and calendarPageProvider share page numbers, so their counts must agree; by default
 * initialPage is the middle index, e.g. an item count of 1001 gives page 500.
 */
@Stable
class CalendarPagerState(
    val pagerState: PagerState,
    val initialDate: LocalDate = LocalDate.now().withDayOfMonth(15),
    val calendarPageProvider: MonthPageProvider = MonthPageProvider(initialDate.withDayOfMonth(15)),
    val initialPage: Int = calendarPageProvider.itemCount / 2,
) {
    fun dateAt(position: Int): LocalDate {
        return calendarPageProvider.dateAt(position)
    }

    fun pageTitle(context: Context, page: Int): String = calendarPageProvider.pageTitle(context, page)

    /**
     * Counts whole months from the month of initialDate to the month of date and jumps there
     * without animation; a date one year and two months later gives 12 + 2 = 14 pages past
     * initialPage, an earlier one a negative offset.
     */
    suspend fun scrollToDate(date: LocalDate) {
        // Both ends are moved to day 1 so the day of the month never changes the month count.
        val period = Period.between(initialDate.withDayOfMonth(1), date.withDayOfMonth(1))
        val months = (period.years * MONTHS_IN_YEAR) + period.months
        pagerState.scrollToPage(initialPage + months)
    }

    internal companion object {
        val saver: Saver<CalendarPagerState, Any> = listSaver(
            save = {
                with(MyPagerStateImpl.saver) {
                    // The cast assumes the pager was built as MyPagerStateImpl, as
                    // rememberCountedPagerState does; any other PagerState throws
                    // ClassCastException here.
                    val pagerState = this@listSaver.save(it.pagerState as MyPagerStateImpl)
                    requireNotNull(pagerState)
                    // Restore reads these by position: 0 is the pager state, 1 the initial date, 2
                    // the count, 3 the start date; initialPage is not saved and comes back as the
                    // restored count divided by two.
                    listOf(
                        pagerState,
                        it.initialDate,
                        it.calendarPageProvider.pageCount,
                        it.calendarPageProvider.startDate,
                    )
                }
            },
            restore = {
                val pagerState = MyPagerStateImpl.saver.restore(it[0])
                requireNotNull(pagerState) { "Saved value was null" }
                CalendarPagerState(
                    pagerState,
                    it[1] as LocalDate,
                    MonthPageProvider(
                        startDate = it[3] as LocalDate,
                        itemCount = it[2] as Int
                    )
                )
            }
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberCalendarPagerState(
    date: LocalDate = LocalDate.now().withDayOfMonth(15),
    calendarPageProvider: MonthPageProvider = MonthPageProvider(date.withDayOfMonth(15)),
    initialPage: Int = calendarPageProvider.itemCount / 2,
    pagerState: PagerState = rememberCountedPagerState(initialPage, pageCount = { calendarPageProvider.itemCount }),
): CalendarPagerState = rememberSaveable(
    saver = CalendarPagerState.saver,
) {
    CalendarPagerState(
        pagerState,
        date,
        calendarPageProvider,
        initialPage,
    )
}

/**
 * Remembers a MyPagerStateImpl through its own saver; the initial page, offset and count lambda
 * are used only when nothing was saved yet.
 */
@ExperimentalFoundationApi
@Composable
fun rememberCountedPagerState(
    initialPage: Int = 0,
    initialPageOffsetFraction: Float = 0f,
    pageCount: () -> Int,
): PagerState {
    val pagerState = rememberSaveable(saver = MyPagerStateImpl.saver) {
        MyPagerStateImpl(
            initialPage = initialPage,
            initialPageOffsetFraction = initialPageOffsetFraction,
            pageCount = pageCount,
        )
    }
    // Keep the page count provider current across recompositions
    pagerState.pageCountState.value = pageCount
    return pagerState
}

private const val MONTHS_IN_YEAR = 12

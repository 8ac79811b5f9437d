/*
 * Shows a horizontal pager of 1000 day pages centred on today, where each page lists the given
 * schedules for one Julian day computed as today + page - initialPage. All pages share one
 * vertical scroll state. Schedule names are drawn as an overlay at the offsets held in positions,
 * so entry i of positions is paired with entry i of schedules. A 56dp header holding the shown
 * date and a date picker is composed last so that it sits on top of the pager.
 */
package app.compare.schedules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import analytics2.CompareEvent
import app.common2.DateUtils2
import app.common2.DateUtils2.julianToCalendar
import app.common2.DateUtils2.ymdToJulian
import app.logging.LocalAnalytics
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.utils.formatDate

@OptIn(ExperimentalPagerApi::class)
@Composable
fun DayPager(
    schedules: List<Schedule>,
    positions: List<PagePosition>
) {
    val today = DateUtils2.todayJulian()
    // Page 500 is the middle of the 1000 pages, so today opens in the centre and about 500 days
    // can be swiped either way; page 503 shows today + 3.
    val initialPage = 500
    val pagerState = rememberPagerState(initialPage)
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val analytics = LocalAnalytics.current

    // Keyed on the current page, so the event is sent at first composition and again on each page
    // change.
    LaunchedEffect(pagerState.currentPage) {
        analytics.track(CompareEvent.CompareDayChangedEvent)
    }
    Surface {
        Box {
            // Top padding of 56dp keeps page content below the header, which is drawn over the
            // same area.
            HorizontalPager(
                count = 1000,
                state = pagerState,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(top = 56.dp),
                verticalAlignment = Alignment.Top
            ) { page ->
                DayScheduleList(
                    recordPositions = pagerState.currentPage == page,
                    dayIndex = today + page - initialPage,
                    schedules = schedules,
                    verticalScrollState = scrollState,
                    positions = positions
                )
            }
            // schedules[index] expects schedules to be at least as long as positions, or the
            // lookup throws.
            positions.forEachIndexed { index, pagePosition ->
                val schedule = schedules[index]
                // A name whose offset is still null is not drawn.
                pagePosition.offsetY.value?.let {
                    // Follows the shared vertical scroll, shifted below the 56dp header.
                    Column(modifier = Modifier.offset {
                        // Example: an offset of 300px with 100px scrolled and a 56dp header of
                        // 112px at density 2 gives y = 312.
                        IntOffset(
                            x = 0,
                            y = it - scrollState.value + 56.dp.roundToPx()
                        )
                    }
                    ) {
                        Text(text = schedule.name, modifier = Modifier.padding(16.dp))
                    }
                }
            }
            // Drawn after the name overlay so that names scrolled above the pager top are hidden
            // behind this background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(MaterialTheme.colorScheme.background)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Uses the same page-to-day mapping as the pages, so page 499 shows yesterday.
                Text(
                    text = formatDate(today + pagerState.currentPage - initialPage),
                    modifier = Modifier
                        .padding(16.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineSmall
                )
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    DatePickerRow(
                        julianToCalendar(DateUtils2.todayJulian()),
                        pagerState,
                        initialPage,
                        scope,
                        ::pageToScrollTo,
                        ::calculatePickerDate
                    )
                }
            }
        }
    }
}

/**
 * Maps the current page back to a Julian day; with beginJulianDay = today and page 505, it returns
 * today + 5.
 */
private fun calculatePickerDate(
    beginJulianDay: Int,
    pagerState: PagerState,
    initialPage: Int
): Int = beginJulianDay + pagerState.currentPage - initialPage

/**
 * Inverse of calculatePickerDate: a picked date 10 days after beginJulianDay gives page 510 when
 * initialPage is 500.
 */
private fun pageToScrollTo(
    year: Int,
    month: Int,
    day: Int,
    beginJulianDay: Int,
    initialPage: Int
): Int =
    ymdToJulian(year, month, day) - beginJulianDay + initialPage

/*
 * Shows a horizontally paged week-by-week comparison of several schedules, with the current week
 * in the middle of a fixed 1000-page pager. WeekPager anchors a calendar to the first day of the
 * current week. Each page's offset from the initial page is used as a week offset from that
 * anchor, and the resulting Julian day is handed to ScheduleList. All pages share one vertical
 * ScrollState, so a floating overlay of schedule names and team names can follow the rows by
 * subtracting that scroll value. A header shows the visible week's date and a team-name toggle,
 * and DatePickerRow receives the two private helpers that map between pages and Julian days.
 */
package app.compare.schedules

import analytics2.CompareEvent
import app.common.ext.formatDateTime
import app.common.ext.dayOfWeek
import app.common2.DateUtils2
import app.logging.LocalAnalytics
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dehaze
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Draws a schedule's team names as a column of labels on a translucent black band, for overlaying
 * on the paged rows.
 */
@Composable
private fun TeamNamesList(schedule: Schedule) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This empty label has the same vertical padding as each team row, so it keeps one
        // row-height gap before the first team name.
        Text(
            "",
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White,
        )

        schedule.teamNames().forEach { teamName ->
            Row(
                modifier = Modifier.background(Color.Black.copy(alpha = 0.3f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    teamName,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                    color = Color.White,
                )
            }
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun WeekPager(
    schedules: List<Schedule>, positions: List<PagePosition>
) {
    // The anchor week: Calendar.getInstance() gives the current moment, then the calendar is moved
    // to the locale's first day of the week. Every page, the header and the date picker derive
    // their dates from clones of this calendar.
    val calendar = Calendar.getInstance()
    calendar.dayOfWeek = calendar.firstDayOfWeek
    // Page 500 of 1000 is the current week. This leaves 500 weeks reachable backwards and 499
    // forwards.
    val initialPage = 500

    val pagerState = rememberPagerState(initialPage = initialPage)
    // One ScrollState is passed to every page's ScheduleList. The name overlay below reads its
    // value, so all of them share the same vertical position.
    val lazyListState = rememberScrollState()
    var showTeamNames by remember { mutableStateOf(true) }

    val composeScope = rememberCoroutineScope()


    val analytics = LocalAnalytics.current
    // Keyed on the current page, so the event is sent once on first composition and again on each
    // week change.
    LaunchedEffect(pagerState.currentPage) {
        analytics.track(CompareEvent.CompareWeekChangedEvent)
    }

    val topTabHeight = 56.dp

    Surface {
            Box(contentAlignment = Alignment.TopStart) {

                // Page p shows the week (p - 500) weeks from the anchor. For example, page 502 is
                // the week two weeks after the current one. Only the page equal to currentPage is
                // flagged as active to ScheduleList.
                HorizontalPager(
                    count = 1000,
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(top = topTabHeight),
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                    content = { page ->
                        val pageCal = calendar.clone() as Calendar
                        pageCal.add(Calendar.WEEK_OF_YEAR, page - initialPage)
                        val julianDay = DateUtils2.calendarToJulian(pageCal)

                        ScheduleList(
                            pagerState.currentPage == page, julianDay, schedules, lazyListState, positions
                        )

                }
                )

                // Schedule names

                positions.forEachIndexed { index, position ->
                    val schedule = schedules[index]
                    // positions is walked in parallel with schedules, so schedules must have at
                    // least as many entries as positions. Entries whose offsetY is still null draw
                    // nothing.
                    val pos = position.offsetY.value
                    if(pos != null) {
                        Column(
                            modifier = Modifier.offset {
                                // Turns a row's offset into screen space by removing the shared
                                // scroll and adding the header height. For example, pos 300 px
                                // with 100 px scrolled and a 56.dp header at density 2 places the
                                // block at 312 px.
                                IntOffset(
                                    0, pos - lazyListState.value + topTabHeight.roundToPx()
                                )
                            },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {


                            Text(
                                schedule.name, modifier = Modifier.padding(16.dp)
                            )

                            if (showTeamNames) {
                                // Team labels are shown only while the header toggle is on, and
                                // they are placed under the schedule's name.
                                TeamNamesList(schedule)
                            }
                        }
                    }
                }

                // Drawn after the name overlay, so it covers any names scrolled up behind the
                // header strip.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(topTabHeight)
                        .background(MaterialTheme.colorScheme.background)
                )

                // Date header
                val pageCal = calendar.clone() as Calendar
                // Uses the same week offset as the pager content, so the header follows the
                // settled current page.
                pageCal.add(
                    Calendar.WEEK_OF_YEAR, pagerState.currentPage - initialPage
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        DateUtils2.julianToCalendar(
                                DateUtils2.calendarToJulian(pageCal)
                            ).formatDateTime(LocalContext.current), modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.headlineSmall
                    )

                    // Actions header
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        // Flips the overlay's team-name visibility. The icon tint below reflects
                        // the state: secondary when the names are shown, onSurface when they are
                        // hidden.
                        IconButton(
                            onClick = {
                                showTeamNames = !showTeamNames
                            }) {
                            Icon(
                                imageVector = Icons.Filled.Dehaze,
                                contentDescription = stringResource(R.string.teams),
                                tint = if (showTeamNames) {
                                    MaterialTheme.colorScheme.secondary
                                } else {
                                    MaterialTheme.colorScheme.onSurface
                                }

                            )
                        }


                        // Gets the anchor calendar, the shared pager state and page 500 as the
                        // base, plus the two helpers for converting between a picked date and a
                        // page.
                        DatePickerRow(
                            calendar = calendar,
                            pagerState = pagerState,
                            page = initialPage,
                            coroutineScope = composeScope,
                            ::pageToScrollTo,
                            ::calculatePickerDate
                        )
                    }
                }
            }
    }
}

/**
 * Julian day of the current page's week start. It adds seven days per page away from the initial
 * page. For example, begin J and page 503 give J + 21.
 */
@OptIn(ExperimentalPagerApi::class)
private fun calculatePickerDate(
    beginJulianDay: Int, pagerState: PagerState, initial: Int
) = beginJulianDay + ((pagerState.currentPage - initial) * 6) + (pagerState.currentPage - initial)

/**
 * Page for a picked date. The date is moved to its week's first day, its distance in days from
 * beginJulianDay is divided by 7, and the initial page is added. For example, a date whose week
 * starts 14 days after beginJulianDay gives 500 + 2 = 502.
 */
private fun pageToScrollTo(
    year: Int, month: Int, day: Int, beginJulianDay: Int, initialPage: Int
): Int {
    // GregorianCalendar's month argument is zero-based, as in java.util.Calendar.
    val calendar = GregorianCalendar(year, month, day).clone() as Calendar
    calendar.dayOfWeek = calendar.firstDayOfWeek
    return ((DateUtils2.calendarToJulian(calendar) - beginJulianDay) / 7) + initialPage
}

/*
 * Lays out the calendar screen: a title driven by the pager's current page and scroll fraction,
 * divider lines, then a horizontal pager whose pages each show one month. Page indexes go through
 * CalendarPagerState for both the date and the title. Cell clicks and long presses from each month
 * are wrapped as ScheduleAction values and handed to onAction.
 */
package ui.calendar

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.resources.MonthScreen
import app.tabs.FadingTitles
import ui.theme.extraColors

@Composable
fun CalendarPager(
    pagerState: CalendarPagerState,
    modifier: Modifier,
    onAction: (ScheduleAction) -> Unit,
) {
    // Remembered without keys, so the lambda keeps the pagerState from the first composition; a
    // different CalendarPagerState passed later would not reach the title.
    val titleProvider: (Context, Int) -> String = remember {
        { context, page -> pagerState.pageTitle(context, page) }
    }
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CalendarTitle(pagerState, titleProvider)
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.extraColors.divider)
        )
        CalendarDivider()

        // weight(1f) gives the pager all the height left after the title and dividers.
        val pagerModifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(Color.LightGray)
        // One page on each side is kept composed beyond the visible one, and a fling settles onto
        // a page with a 500 ms tween.
        HorizontalPager(
            state = pagerState.pagerState,
            modifier = pagerModifier,
            beyondViewportPageCount = 1,
            flingBehavior = PagerDefaults.flingBehavior(
                pagerState.pagerState,
                snapAnimationSpec = tween(500),
            ),
        ) { page ->
            val date = remember(page) { pagerState.dateAt(page) }
            // date is remembered per page index, so year and month are only recomputed when the
            // page changes; the click lambdas are remembered once and keep the first onAction.
            MonthScreen(
                onCellClick = remember { { action: Int -> onAction(ScheduleAction.DayAction(action)) } },
                onCellLongClick = remember { { action: Int -> onAction(ScheduleAction.DayLongPressAction(action)) } },
                year = date.year,
                month = date.monthValue,
            )
        }
    }
}

/**
 * Both the current page and its offset fraction are passed, so the title can follow a drag in
 * progress and not only the settled page.
 */
@Composable
private fun CalendarTitle(
    pagerState: CalendarPagerState,
    titleProvider: (context: Context, page: Int) -> String,
) {
    FadingTitles(
        pagerState.pagerState.currentPage,
        pagerState.pagerState.currentPageOffsetFraction,
        titleProvider = titleProvider,
    )
}

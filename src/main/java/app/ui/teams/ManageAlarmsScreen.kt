/*
 * Shows a two-tab alarm management screen in which the tab row and the horizontal pager share one
 * pager state, so tapping a tab animates the pager and swiping the pager moves the tab highlight.
 * Alarm state from an AlarmsViewModel feeds a status indicator, an empty-state row and the top
 * padding of both pages. Clicks on the empty-state link and events from the alarm list are passed
 * up through onEvent.
 */
package app.ui.teams

import alarm.manage.AlarmsViewModel
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.settings.DrawableIds
import app.alarm.settings.StatusStrings
import app.ui.IconLabelRow
import appstatus.AppStatusIndicator
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ManageAlarmsScreen(modifier: Modifier = Modifier, onEvent: (UiState) -> Unit) {
    val tabs = listOf(
        TextIdHolder(StatusStrings.tabAlarms),
        TextIdHolder(StatusStrings.tabTeams)
    )
    // The page count is read from tabs.size, so a new tab also adds a page; the when in the pager
    // must then handle the new index too.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // A scope is needed because animateScrollToPage is a suspend function and a tab's onClick is
    // not.
    val coroutineScope = rememberCoroutineScope()

    val alarmViewModel: AlarmsViewModel = viewModel()
    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // the indicator, the empty row and both paddings.
    val alarmState by alarmViewModel.getState().collectAsStateWithLifecycle()

    val colorScheme = MaterialTheme.colorScheme
    Column(modifier = modifier) {
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = colorScheme.surfaceColorAtElevation(3.dp),
        ) {
            // A tab is highlighted when its index equals the pager's current page, which keeps the
            // tabs in step with swipes.
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } }
                ) {
                    Box(modifier = Modifier.padding(14.dp), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(tab.textId).uppercase(),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }

        AppStatusIndicator(
            state = AppStatusViewState(alarmState.nextAlarms),
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .background(colorScheme.surfaceColorAtElevation(1.dp)),
            onClick = { }
        )
        // With no alarms, the empty row shows above the pager and both pages get 0dp top padding.
        // With alarms, the row is hidden and the pages get 16dp instead.
        if (!alarmState.hasAlarms) {
            IconLabelRow(
                text = stringResource(StatusStrings.emptyTitle),
                modifier = Modifier.padding(16.dp),
                linkText = stringResource(StatusStrings.emptyAction),
                iconRes = DrawableIds.emptyIcon,
                onLinkClick = { onEvent(UiState.Expanded) }
            )
        }
        HorizontalPager(state = pagerState) { page ->
            when (page) {
                // Page indices follow the order of tabs: page 0 is the alarms tab and page 1 is
                // the teams tab.
                0 -> {
                    AlarmList(
                        viewModel = viewModel(),
                        topPadding = if (alarmState.hasAlarms) 16.dp else 0.dp,
                        onEvent = onEvent
                    )
                }

                1 -> {
                    TeamsScreen(
                        viewModel = viewModel(),
                        topPadding = if (alarmState.hasAlarms) 16.dp else 0.dp
                    )
                }
            }
        }
    }
}

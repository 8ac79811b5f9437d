/*
 * Draws the calendar screen's header: an app bar with the schedule name, a navigation button and a
 * state-driven menu, stacked above an app status strip. Every interaction reaches the caller as a
 * ScheduleAction through the single onAction callback, so the screen handles navigation, menu
 * choices and status clicks in one place.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import appstatus.AppStatusIndicator
import mb.itemMenu

/**
 * The opt-in is needed because Material 3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(state: CalendarViewState, onAction: (ScheduleAction) -> Unit) {
    // Stacks the app bar above the status strip, both aligned to the top start.
    Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        // The title is capped at one ellipsized line so long names keep the bar's height, and the
        // menu is rebuilt only when state changes.
        TopAppBar(
            windowInsets = ZeroWindowInsets, title = {
                Text(
                    text = state.scheduleName, fontSize = 18.sp, maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            },
            navigationIcon = {
                IconButton(content = ComposableSingletonsMenu.getMenuIcon(), onClick = {
                    onAction(ScheduleAction.NavigationAction);
                })
            },
            actions = {
                val context = LocalContext.current;
                val menu = remember(state) { createMenu(context, state) };
                itemMenu(menu) { onAction(it as ScheduleAction.MenuAction) }
            }
        )
        // The strip has a fixed 40dp height and the surface colour at 1dp elevation, and each
        // click value is wrapped in AppStatusAction.
        AppStatusIndicator(
            state = state.appStatus,
            modifier = Modifier
                .height(40.dp).background(MaterialTheme.colorScheme.surfaceColorAtElevation(1.dp)),
            onClick = { onAction(ScheduleAction.AppStatusAction(it)) }
        )
    }
}

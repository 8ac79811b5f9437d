/*
 * Shows app status items one at a time in a small indicator that rotates on a timer.
 * AnimatedAppStatus keeps the visible AppStatusItem in remembered state, and a coroutine keyed on
 * the item list swaps it every four seconds. AnimatedContent slides each new item in vertically.
 * ItemContent draws each item as an icon, an optional badge dot and one line of text that scrolls
 * sideways once. A click first logs an analytics event mapped from the item's subtype, then calls
 * the caller's onClick, and AppStatusIndicator only forwards its arguments here.
 */
package appstatus

import analytics2.Analytics
import analytics2.SyncStatus
import analytics2.appIndicatorClicked
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.LocalAnalytics
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AnimatedAppStatus(
    state: AppStatusViewState,
    onClick: (AppStatusItem) -> Unit,
    modifier: Modifier
) {
    // An empty list draws nothing and starts no rotation, and this early return happens before any
    // state is remembered.
    if (state.items.isEmpty()) return

    // The state has no remember key, so it starts from the first composition's list, and later
    // list changes reach it only through the effect below.
    val currentItem = remember { mutableStateOf(state.items.firstOrNull()) }

    // Keying on the list cancels the running loop whenever a new list arrives and restarts the
    // rotation from pass zero.
    LaunchedEffect(state.items) {
        launch {
            // Cycle through all items once, then keep repeating only those whose weight exceeds the pass count
            var repeat = 0
            var itemsToShow = state.items
            // Weight sets how many passes an item gets. With A at weight 1 and B at weight 3, the
            // passes show A,B then B then B, and the filter then leaves nothing. Items with weight
            // zero or less still appear once, since the first pass uses the full list.
            loop@ while (true) {
                itemsToShow.forEach { item ->
                    currentItem.value = item
                    delay(4000)
                }
                repeat++
                itemsToShow = state.items.filter { it.weight > repeat }
                if (itemsToShow.isEmpty()) {
                    // After the loop ends, the last item shown stays on screen until the list
                    // changes.
                    break@loop
                }
            }
        }
    }

    AnimatedContent(
        targetState = currentItem.value,
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .testTag("AppIndicator"),
        label = "AppStatusAnimation",
        transitionSpec = {
            verticalSlideTransition()
                .using(SizeTransform(clip = true))
        }
    ) {
        if (it != null) {
            val analytics = LocalAnalytics.current
            // The caller's modifier wraps the item content, while AnimatedContent gets its own
            // modifier that holds only the test tag.
            modifier
                .clickable {
                    trackStatus(it, analytics)
                    onClick(it)
                }
                .ItemContent(it)
        }
    }
}

/**
 * The when is used as a value, so it has to cover every AppStatusItem subtype to compile. A new
 * subtype therefore needs a SyncStatus mapping here.
 */
private fun trackStatus(
    status: AppStatusItem,
    analytics: Analytics
) {
    analytics.track(
        appIndicatorClicked(
            when (status) {
                is AppStatusItem.BackupIsBeingCreated -> SyncStatus.backup_is_creating
                is AppStatusItem.DataIsStoredLocally -> SyncStatus.data_is_saving_locally
                is AppStatusItem.DataIsStoredLocallyAndToCloud -> SyncStatus.data_is_saved_locally_ant_to_cloud
                is AppStatusItem.DataSynchronized -> SyncStatus.data_synced
                is AppStatusItem.NextAlarmTime -> SyncStatus.alarm
                is AppStatusItem.ScheduleIsNotCreated -> SyncStatus.no_schedule
            }
        )
    )
}

@Composable
fun AppStatusIndicator(
    state: AppStatusViewState,
    modifier: Modifier = Modifier,
    onClick: (AppStatusItem) -> Unit
) {
    AnimatedAppStatus(state, onClick, modifier)
}

/**
 * The receiver Modifier becomes the outer Row's modifier, which carries the caller's click handler
 * and fills the available space.
 */
@Composable
private fun Modifier.ItemContent(
    item: AppStatusItem
) {
    Row(
        modifier = this
            .fillMaxSize()
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = item.text,
                tint = MaterialTheme.colorScheme.onBackground
            )
            // A small error-colored dot is drawn beside the icon, aligned to the top of the row.
            if (item.showBadge) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(MaterialTheme.colorScheme.error, CircleShape)
                        .align(Alignment.Top)
                )
            }
        }

        val scrollState = rememberScrollState()
        // The constant key makes this run once per composition of this content. The sequence takes
        // about nine seconds (2 s wait, 3 s out, 1 s pause, 3 s back), longer than the four-second
        // rotation, so it stops early when a rotated item's content leaves composition.
        LaunchedEffect("FirstScroll") {
            delay(2000)
            // A scroll target of 200 px is held to the scroll limit, so text that fits the width
            // does not move.
            scrollState.animateScrollTo(200, tween(3000, easing = LinearEasing))
            delay(1000)
            scrollState.animateScrollTo(0, tween(3000, easing = LinearEasing))
        }
        Text(
            item.text,
            modifier = Modifier
                .horizontalScroll(scrollState),
            color = MaterialTheme.colorScheme.onBackground,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// New item slides in from the top while the old one slides out to the bottom
fun verticalSlideTransition(duration: Int = 900): ContentTransform =
    slideInVertically(tween(duration, easing = LinearEasing)) { -it }
        .togetherWith(slideOutVertically(tween(duration, easing = LinearEasing)) { it })

/*
 * Renders an app status screen: a status indicator bar above a scrolling list of permission cards,
 * all driven by the state of AlarmSystemSettingsViewModel. AppStatusScreen gets the view model
 * from Hilt and hands it to AppStatusContent, which collects the view model's state into a single
 * Compose State. That State feeds the indicator's appStatus and is passed to populateItems, which
 * emits a header followed by one card per entry in items. Each card's settings action only
 * forwards a PermissionType to the caller's openSettings callback, so opening system settings is
 * handled by the caller.
 */
package app.permissions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.alarm.settings.AlarmSystemSettingsViewModel
import app.alarm.settings.AlarmSystemSettingsViewState
import app.alarm.settings.StatusStrings
import appstatus.AppStatusIndicator
import domain.observe.alarm.PermissionState
import pro.lanrorio.shiftschedule.data.AppNotificationChannel
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

@Composable
fun AppStatusContent(
    viewModel: AlarmSystemSettingsViewModel,
    modifier: Modifier,
    openSettings: (PermissionType) -> Unit
) {
    // Collection follows the lifecycle and pauses when it drops below STARTED, so cards and
    // indicator keep the last value while the screen is in the background.
    val state = viewModel.state.collectAsStateWithLifecycle()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The click handler is a no-op, so tapping the indicator does nothing here.
        AppStatusIndicator(
            AppStatusViewState(statusOf(state).appStatus),
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surfaceColorAtElevation(1.dp)
                ),
            onClick = {}
        )
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The list scope is passed explicitly as an argument, so populateItems can add items
            // without being an extension on LazyListScope.
            populateItems(state, openSettings, this)
        }
    }
}


@Composable
fun AppStatusScreen(modifier: Modifier, openSettings: (PermissionType) -> Unit) {
    // hiltViewModel ties the instance to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: AlarmSystemSettingsViewModel = hiltViewModel()
    AppStatusContent(viewModel, modifier, openSettings)
}

/**
 * Reading value here makes whichever composable or item lambda calls it recompose when the state
 * changes.
 */
private fun statusOf(state: State<AlarmSystemSettingsViewState>) = state.value

private fun populateItems(
    state: State<AlarmSystemSettingsViewState>,
    openSettings: (PermissionType) -> Unit,
    lazyColumn: LazyListScope
) {
    lazyColumn.item(content = HeaderItems.header)
    // Items get no keys, so the list tracks them by position; with an empty list only the header
    // is shown.
    statusOf(state).items.forEach { status ->
        lazyColumn.item {
            // Each branch passes status.enabled unchanged as isWarning. Only the notification and
            // overlay cards get a subtitle; the notification subtitle joins two channel
            // descriptions inside parentheses, giving "(X, Y)" for descriptions X and Y.
            when (status) {
                is PermissionState.NotificationState -> PermissionWarningCard(
                    title = stringResource(StatusStrings.notificationsTitle),
                    isWarning = status.enabled,
                    openSettings = { openSettings(PermissionType.NOTIFICATIONS) },
                    subtitle = "(${stringResource(AppNotificationChannel.PLAY_ALARM.descriptionStringRes)}, ${
                        stringResource(
                            AppNotificationChannel.NEXT_ALARM.descriptionStringRes
                        )
                    })"
                )

                is PermissionState.ExactAlarmState -> PermissionWarningCard(
                    title = stringResource(StatusStrings.exactAlarmTitle),
                    isWarning = status.enabled,
                    openSettings = { openSettings(PermissionType.EXACT_ALARM) },
                )

                is PermissionState.BatteryOptimizationState -> PermissionWarningCard(
                    title = stringResource(StatusStrings.backgroundTitle),
                    isWarning = status.enabled,
                    openSettings = { openSettings(PermissionType.BACKGROUND) },
                )

                is PermissionState.OverlayState -> PermissionWarningCard(
                    title = stringResource(StatusStrings.overlayTitle),
                    isWarning = status.enabled,
                    openSettings = { openSettings(PermissionType.OVERLAY) },
                    subtitle = stringResource(StatusStrings.overlayDescription)
                )
            }


        }
    }
}

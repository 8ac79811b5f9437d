/*
 * Renders the sync status screen: a status card whose icon and title follow isRegistered, then a
 * pro upsell. The upsell button logs a go-pro click and sends a dismiss event to the caller. The
 * last sync time and the frequency arrive as ready-made strings. An options-shown event tagged
 * with the registered user state goes to TrackInLaunchedEffect whatever isRegistered holds.
 */
package app.sync.ui

import analytics2.UserState
import analytics2.goProClicked
import analytics2.optionsShown
import analytics3.TrackInLaunchedEffect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.logging.LocalAnalytics
import feature.toggle.DrawableIds
import feature.toggle.StringIds

/**
 * Because modifier sits before syncFrequencyMinutes, a caller that keeps the default modifier must
 * pass syncFrequencyMinutes by name.
 */
@Composable
fun showSyncStatus(
    onEvent: (StorageOptionsEvent) -> Unit,
    isRegistered: Boolean,
    lastSyncTime: String,
    modifier: Modifier = Modifier,
    syncFrequencyMinutes: String,
) {
    TrackInLaunchedEffect { UserState.registered.optionsShown() }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // isRegistered picks the title and the icon together: true gives syncStatusRegistered with
        // icCloudDone, and false gives syncStatusLocal with icCloudOff, so the two never disagree.
        val status = if (isRegistered) {
            stringResource(StringIds.syncStatusRegistered)
        } else {
            stringResource(StringIds.syncStatusLocal)
        }
        // Info card: status + options + details in one card
        contentCard(
            icon = { Icon(painterResource(if (isRegistered) DrawableIds.icCloudDone else DrawableIds.icCloudOff), status) },
            title = status,
            description = stringResource(StringIds.syncStatusDescription),
            subtitle = stringResource(StringIds.lastSyncTime, lastSyncTime),
            subtitleContent = { showSyncFrequency(syncFrequencyMinutes) },
            switchText = stringResource(StringIds.syncFrequency),
            switchContent = StoragePreviews.Storage.PreviewScreen,
        )
        // Captured during composition because the click lambda is not composable and cannot read
        // LocalAnalytics itself; on click, tracking happens before the dismiss event is sent.
        val analytics = LocalAnalytics.current
        // Promotional upsell card
        PromoContent(
            iconRes = DrawableIds.icCloudDone,
            headline = stringResource(StringIds.syncProHeadline),
            subtitle = stringResource(StringIds.syncProSubheadline),
            promoItems = listOf(
                stringResource(StringIds.syncProBenefit1),
                stringResource(StringIds.syncProBenefit2),
                stringResource(StringIds.syncProBenefit3),
            ),
            buttonText = stringResource(StringIds.getPro),
            onButtonClick = {
                analytics.track(goProClicked())
                onEvent(StorageOptionsEvent.DismissEvent)
            },
        )
    }
}

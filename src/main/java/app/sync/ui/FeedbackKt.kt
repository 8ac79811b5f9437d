/*
 * Renders the signed-out sync screen as one full-width column with 16dp between its two cards: an
 * explanatory card, then a sign-in promo. The promo's button logs a login click and then asks the
 * caller to reload through onEvent. An options-shown event tagged with the anonymous user state is
 * handed to TrackInLaunchedEffect. All text comes from string resources resolved during
 * composition.
 */
package app.sync.ui

import analytics2.UserState
import analytics2.loginClicked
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

@Composable
fun showFeedback(onEvent: (StorageOptionsEvent) -> Unit, modifier: Modifier = Modifier) {
    TrackInLaunchedEffect { UserState.anonymous.optionsShown() }

    // All content auto-sizes to its natural height — no fillMaxHeight here
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Read once and used both as the card title and as the icon's content description, so the
        // two always match.
        val title = stringResource(StringIds.syncSignedOutTitle)
        // Info card: explanation only, no button
        contentCard(
            icon = { Icon(painterResource(DrawableIds.icAccount), title) },
            title = title,
            description = stringResource(StringIds.syncSignedOutDescription),
        )
        // CompositionLocal values can only be read during composition, so the analytics instance
        // is captured here for the non-composable click lambda below, which tracks before it calls
        // onEvent.
        val analytics = LocalAnalytics.current
        // Promotional upsell card
        PromoContent(
            iconRes = DrawableIds.icCloudOff,
            headline = stringResource(StringIds.syncSignedOutHeadline),
            subtitle = stringResource(StringIds.syncSignedOutSubheadline),
            promoItems = listOf(
                stringResource(StringIds.syncSignedOutBenefit1),
                stringResource(StringIds.syncSignedOutBenefit2),
                stringResource(StringIds.syncSignedOutBenefit3),
            ),
            buttonText = stringResource(StringIds.syncSignInButton),
            onButtonClick = {
                analytics.track(loginClicked())
                onEvent(StorageOptionsEvent.ReloadEvent)
            },
        )
    }
}

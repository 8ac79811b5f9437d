/*
 * Renders the screen for the pro state as a single full-width card with the pro icon, a title, a
 * description and a switch label. It takes no event callback, so nothing on it can send events
 * back to the caller. An options-shown event tagged with the pro user state goes to
 * TrackInLaunchedEffect.
 */
package app.sync.ui

import analytics2.UserState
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
import feature.toggle.DrawableIds
import feature.toggle.StringIds

@Composable
fun showProPromo(modifier: Modifier = Modifier) {
    TrackInLaunchedEffect { UserState.pro.optionsShown() }

    // All content auto-sizes to its natural height — no fillMaxHeight here
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Shared by the card title and the icon's content description, so the two stay identical.
        val title = stringResource(StringIds.syncProTitle)
        contentCard(
            icon = { Icon(painterResource(DrawableIds.icPro), title) },
            title = title,
            description = stringResource(StringIds.syncProDescription),
            switchText = stringResource(StringIds.syncProButton),
        )
    }
}

/*
 * Picks the top bar's title by comparing screen with PURCHASES, and uses BackIconHolder.backIcon
 * as the back button's content.
 */
package app.screen

import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.utils.activities.ScreenName

/**
 * The top bar of the screens ComposeActivity hosts: their title and a back button that calls
 * navBack.
 */
@Composable
fun ScreenContent(screen: ScreenName, navBack: () -> Unit) {
    // Only PURCHASES gets the get-pro title; every other ScreenName, including any added later,
    // shows storage options.
    TopAppBar(
        title = { Text(stringResource(if (screen == ScreenName.PURCHASES) R.string.get_pro else R.string.storage_options)) },
        navigationIcon = { IconButton(onClick = navBack, content = BackIconHolder.backIcon) },
    )
}

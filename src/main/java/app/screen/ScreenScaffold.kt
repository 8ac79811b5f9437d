/*
 * Wraps a screen in the app theme and a Scaffold, drawing ScreenContent in the top bar and
 * ShowScreen in the padded, full-size body.
 */
package app.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import app.navigation.ActivityResult
import app.navigation.ShowScreen
import app.theme.ProvideTheme
import pro.lanrorio.shiftschedule.utils.activities.ScreenName

@Composable
fun ScreenScaffold(
    screen: ScreenName,
    navBack: () -> Unit,
) {
    ProvideTheme {
        Scaffold(
            topBar = { ScreenContent(screen, navBack) },
            content = {
                val modifier = Modifier.padding(it).fillMaxSize()
                val output = remember { mutableStateOf(ActivityResult(0, bundleOf())) }
                ShowScreen(screen, modifier, output, navBack)
            },
        )
    }
}

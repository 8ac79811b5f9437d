/*
 * Shows one import page state centred in a box that fills the available space. While the loading
 * flag is true, a progress spinner fades in. While the imported flag is true, a scrollable column
 * with a message fades in. Both flags are read through .value during composition, so a change to
 * either one recomposes this content. Each AnimatedVisibility follows only its own flag, so the
 * spinner and the message are shown together if both flags are true.
 */
package ui.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.importold.ImportState
import app.importold.PageStrings
import ui.theme.extraColors

@Composable
fun PageContent(page: ImportState, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the inner column, not to this box, which always fills the
    // available space.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        // Показываем индикатор загрузки
        AnimatedVisibility(
            visible = page.isLoading.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                CircularProgressIndicator(color = MaterialTheme.extraColors.progress)
            }
        )

        // Показываем сообщение
        AnimatedVisibility(
            visible = page.isDataImported.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                Column(
                    modifier = modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The message comes from the string resource PageStrings.messageId, not from
                    // the page state.
                    Text(
                        text = stringResource(PageStrings.messageId)
                    )
                }
            }
        )

    }
}

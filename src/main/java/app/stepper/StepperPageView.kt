/*
 * Builds a step's Header from its position and two string ids, and shows a full-width progress bar
 * while loading.
 */
package app.stepper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.R

/**
 * The header of a step: its number among the steps before the last page, then its title and text.
 */
@Composable
fun StepperPageView(
    pos: Int,
    labelBackLabel: Int,
    labelForwardLabel: Int,
    stepperState: StepperState,
) {
    // The step number is one-based and the total leaves out the last page: with pageCount 5, pos 0
    // reads as step 1 of 4.
    Header(
        title = stringResource(R.string.editor_page_title_tmpl, pos + 1, stepperState.pageCount - 1),
        subtitle = stringResource(labelBackLabel),
        body = stringResource(labelForwardLabel),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

/**
 * A progress bar while [show] is true.
 */
@Composable
fun LoadingIndicator(show: Boolean) {
    // AnimatedVisibility animates the bar in and out as show changes, instead of making it appear
    // or vanish at once.
    AnimatedVisibility(visible = show) {
        LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 16.dp))
    }
}

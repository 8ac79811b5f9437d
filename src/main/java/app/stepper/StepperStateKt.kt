/*
 * Remembers a pager sized by the given pages and keeps a StepperState built on it across
 * recomposition and saved-state restoration. After a restore, the Saver builds its own pager
 * state, and the one created here goes unused.
 */
package app.stepper

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberStepperState(
    initialStepperPages: List<StepperPage>,
): StepperState {
    val state = rememberPagerState(
        pageCount = { initialStepperPages.size },
    )
    return rememberSaveable(
        saver = StepperState.Saver,
        init = {
            StepperState(
                pagerState = state,
                initialStepperPages = initialStepperPages,
            )
        }
    )
}

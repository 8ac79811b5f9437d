/*
 * Renders a multi-step flow as a progress bar, a horizontal pager of pages and a bottom bar of
 * navigation buttons, all driven by one shared StepperState. Stepper reads the pager's current
 * page to animate the progress bar and hands the same state to NavigationButtons.
 * NavigationButtons moves the pager from coroutines launched in a remembered scope. The page
 * before last shows an action button that runs onAction and then jumps to the last page. On the
 * last page the forward button is hidden and the left button becomes the final action.
 */
package app.stepper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun NavigationButtons(
    stepperState: StepperState,
    prevButton: @Composable (RowScope.() -> Unit),
    nextButton: @Composable (RowScope.() -> Unit),
    actionButton: @Composable (RowScope.() -> Unit),
    onAction: () -> Unit,
    finalActionButton: @Composable (RowScope.() -> Unit),
    onFinalAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // True only on the last index; with pageCount 5 that is page 4.
    val isFinal = stepperState.pagerState.currentPage == stepperState.pageCount - 1

    BottomAppBar(modifier = modifier.fillMaxWidth()) {
        // Together with the equal-weight spacer after the left button, this centers the final
        // action button, since the right button is hidden on the last page.
        if (isFinal) Spacer(modifier = Modifier.weight(1f))

        // Hidden on page 0, where there is no previous page to return to.
        AnimatedVisibility(
            visible = stepperState.pagerState.currentPage > 0,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The previous button is always enabled, while the final action button follows the
            // current page's enabled state.
            val enabled = if (isFinal) stepperState.getCurrentPageEnabled().value else true
            val buttonToShow = if (isFinal) finalActionButton else prevButton
            OutlinedButton(
                modifier = Modifier.padding(start = 16.dp),
                enabled = enabled,
                onClick = {
                    if (isFinal) {
                        onFinalAction()
                    } else {
                        // The page change runs in a launched coroutine because onClick cannot
                        // suspend.
                        scope.launch { stepperState.goToPreviousPage() }
                    }
                },
                contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 24.dp, bottom = 10.dp)
            ) { buttonToShow() }
        }

        Spacer(modifier = Modifier.weight(1f))

        AnimatedVisibility(visible = !isFinal) {
            // Read through delegation, so the button recomposes when the current page's enabled
            // state changes.
            val enabled by stepperState.getCurrentPageEnabled()
            // With pageCount 5 this is page 3, where the action button replaces the next button.
            val beforeFinal = stepperState.pagerState.currentPage == stepperState.pageCount - 2
            val buttonToShow = if (beforeFinal) actionButton else nextButton
            Button(
                modifier = Modifier.padding(end = 16.dp),
                enabled = enabled,
                onClick = {
                    scope.launch {
                        if (beforeFinal) {
                            onAction()
                            // The jump to the last page happens after onAction returns, and it is
                            // an immediate scroll rather than an animated one.
                            stepperState.pagerState.scrollToPage(stepperState.pageCount - 1)
                        } else stepperState.goToNextPage()
                    }
                },
                elevation = ButtonDefaults.elevatedButtonElevation(),
                contentPadding = PaddingValues(start = 24.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            ) { buttonToShow() }
        }
    }
}

@Composable
fun Stepper(
    modifier: Modifier = Modifier,
    stepperState: StepperState,
    prevButton: @Composable (RowScope.() -> Unit),
    nextButton: @Composable (RowScope.() -> Unit),
    finalActionButton: @Composable (RowScope.() -> Unit),
    onFinalAction: () -> Unit,
    actionButton: @Composable (RowScope.() -> Unit),
    onAction: () -> Unit,
    pageContent: @Composable (
        page: StepperPage,
        index: Int,
    ) -> Unit
) {
    // Throws IllegalArgumentException unless there are at least four pages.
    require(stepperState.pageCount > 3)
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Target is (currentPage + 1) / (pageCount - 1), animated over one second. With 5 pages,
        // page 0 gives 0.25 and page 3 gives 1.0, so the bar is full on the page before last.
        val progressAnimation by animateFloatAsState(
            targetValue = (stepperState.pagerState.currentPage.toFloat() + 1) /
                    (stepperState.pageCount - 1),
            animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            label = "progress"
        )
        LinearProgressIndicator(progress = { progressAnimation }, modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
        )
        // Each page index is passed to pageContent together with the StepperPage returned by
        // getPage for that index.
        HorizontalPager(
            state = stepperState.pagerState,
            modifier = Modifier
                .weight(1f)
                .padding(top = 4.dp),
        ) { page ->
            pageContent(stepperState.getPage(page), page)
        }

        // Receives the same StepperState, so the buttons and the pager always agree on the current
        // page.
        NavigationButtons(
            stepperState = stepperState,
            prevButton = prevButton,
            nextButton = nextButton,
            actionButton = actionButton,
            onAction = onAction,
            finalActionButton = finalActionButton,
            onFinalAction = onFinalAction
        )
    }
}

/*
 * Chooses what to draw for one stepper page. An ImportState page shows LoadingIndicator, driven by
 * isDataImported. Any other page goes to StepperPageView with title and subtitle ids picked by the
 * getters from the page's type. The getters throw for page types they don't handle.
 */
package app.importold

import androidx.compose.runtime.Composable
import app.stepper.LoadingIndicator
import app.stepper.StepperPage
import app.stepper.StepperPageView
import app.stepper.StepperState

@Composable
fun showStepperPage(pageIndex: Int, stepperState: StepperState) {

    // Both lookups run before the when, so an unhandled page type throws IllegalArgumentException
    // before anything is drawn.
    val subtitleRes = getPageSubtitleRes(stepperState.getPage(pageIndex))
    val titleRes = getPageTitleRes(stepperState.getPage(pageIndex))
    when(val state = stepperState.getPage(pageIndex)) {
        is ImportState -> {
            LoadingIndicator(state.isDataImported.value)
        }
        else ->  {
            StepperPageView(
                pageIndex,
                subtitleRes,
                titleRes,
                stepperState
            )
        }
    }
}

// GETTER FUNCTIONS
fun getPageTitleRes(stepperState: StepperPage): Int {
    return when(stepperState) {
        is ListPage -> {
            PageStrings.list_page_title
        }
        is DateRangePage -> {
            PageStrings.date_range_page_title
        }
        is SchedulePage -> {
            PageStrings.schedule_page_title
        }
        is ImportState -> {
            PageStrings.page_default_text
        }
        else -> {
            throw IllegalArgumentException("This page is not applicable for this screen")
        }
    }
}

fun getPageSubtitleRes(stepperState: StepperPage): Int {
    return when(stepperState) {
        is ListPage -> {
            PageStrings.list_page_subtitle
        }
        is DateRangePage -> {
            PageStrings.date_range_page_subtitle
        }
        is SchedulePage -> {
            // Schedule pages have their own title but use the shared default text as their
            // subtitle.
            PageStrings.page_default_text
        }
        is ImportState -> {
            PageStrings.page_default_text
        }
        else -> {
            throw IllegalArgumentException("This page is not applicable for this screen")
        }
    }
}

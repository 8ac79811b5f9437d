/*
 * Wraps a Compose pager state together with a list of stepper pages. Callers can read the pages,
 * observe whether the page being scrolled to is enabled, and animate one step forward or back
 * without leaving the valid range. The companion Saver lets the whole state be rebuilt after
 * saved-state restoration.
 */
package app.stepper

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

@OptIn(ExperimentalFoundationApi::class)
class StepperState(
    val pagerState: PagerState,
    initialStepperPages: List<StepperPage>,
) {
    /**
     * This list is never reassigned, and pageCount reads its size, so the count is always that of
     * the initial list.
     */
    private val stepperPages = initialStepperPages

    private val pagesState: MutableState<List<StepperPage>> =
        mutableStateOf(initialStepperPages.toList())
    val pages: List<StepperPage>
        get() = pagesState.value

    val pageCount: Int get() = stepperPages.size

    fun getPage(page: Int) = pages[page]

    @Composable
    fun getCurrentPageEnabled(): State<Boolean> {
        // This reads targetPage rather than currentPage, so during a scroll animation the enabled
        // state belongs to the page being moved to.
        val page = pages[pagerState.targetPage]
        return page.enabledState
    }

    suspend fun goToNextPage() {
        val currentPage = pagerState.currentPage
        // For example, with three pages and currentPage 2, the check 2 < 2 fails, so the call does
        // nothing on the last page.
        if (currentPage < pageCount - 1) {
            pagerState.animateScrollToPage(currentPage + 1)
        }
    }

    suspend fun goToPreviousPage() {
        val currentPage = pagerState.currentPage
        if (currentPage > 0) {
            pagerState.animateScrollToPage(currentPage - 1)
        }
    }

    companion object {
        /**
         * Saves the current page and the pages; restoring rebuilds the pager state around them.
         */
        val Saver: Saver<StepperState, *> = Saver(
            save = { state ->
                listOf(
                    state.pagerState.currentPage,
                    state.pages
                )
            },
            restore = { savedValue ->
                val currentPage = savedValue[0]
                val pages = savedValue[1] as List<StepperPage>

                val pagerState = PagerState(
                    currentPage as Int,
                    0f
                ) {
                    // The restored pager takes its page count from the saved list, so it matches
                    // the restored pages.
                    pages.size
                }
                StepperState(
                    pagerState = pagerState,
                    initialStepperPages = pages,
                )
            }
        )
    }
}

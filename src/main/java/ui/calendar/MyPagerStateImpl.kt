/*
 * Lets a pager's page count change without replacing its state: pageCount calls whichever provider
 * pageCountState holds. Because that holder is Compose state, swapping in a new provider makes
 * readers recompose. The saver stores the page, the offset and the count at save time. On restore
 * it rebuilds the state with a provider fixed to that saved count.
 */
package ui.calendar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

/**
 * A pager state whose page count comes from a replaceable provider held in pageCountState.
 */
class MyPagerStateImpl(
    initialPage: Int,
    initialPageOffsetFraction: Float,
    pageCount: () -> Int,
) : PagerState(initialPage, initialPageOffsetFraction) {

    val pageCountState: MutableState<() -> Int> = mutableStateOf(pageCount)

    override val pageCount: Int
        get() = pageCountState.value()

    /**
     * A restored state keeps returning the saved count until a caller sets pageCountState again.
     */
    companion object {
        /**
         * Saves the current page, its offset fraction and the page count.
         */
        val saver: Saver<MyPagerStateImpl, Any> = listSaver(
            save = { listOf(it.currentPage, it.currentPageOffsetFraction, it.pageCount) },
            restore = { MyPagerStateImpl(it[0] as Int, it[1] as Float) { it[2] as Int } },
        )
    }
}

/*
 * Supplies a lazy-list item whose composition passes the purchase-list scrolled-to-bottom event to
 * TrackInLaunchedEffect.
 */
package app.ui.lazy

import analytics2.purchaseListScrolledToBottom
import analytics3.TrackInLaunchedEffect
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object LazyItemContent {
    val content = @Composable { _: LazyItemScope ->
        TrackInLaunchedEffect(screenShownEvent = { purchaseListScrolledToBottom() })
    }
}

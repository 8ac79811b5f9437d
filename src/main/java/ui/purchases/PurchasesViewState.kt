/*
 * Immutable snapshot of the purchases screen; defaults mean loading with no items yet.
 */
package ui.purchases

import androidx.compose.runtime.Stable
import pro.lanrorio.shiftschedule.data.purchase.PurchaseScreenItem

@Stable
data class PurchasesViewState(
    val loading: Boolean = true,
    val snapItems: Boolean = false,
    val items: List<PurchaseScreenItem> = emptyList()
)

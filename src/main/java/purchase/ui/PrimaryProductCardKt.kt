/*
 * Renders the primary product card in the purchase list, and only the ProGold branch draws
 * anything. It draws a ProGoldCard padded 16 dp at the sides and bottom. A click logs a buy event
 * and then forwards the card's PurchasesEvent to the caller.
 */
package purchase.ui

import analytics2.CardType
import analytics2.buyProEvent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.logging.LocalAnalytics
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import ui.purchases.PurchasesEvent

@Composable
fun primaryCard(
    index: Int,
    state: LazyListState,
    item: ProductCardPrimary,
    modifier: Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit
) {
    val analytics = LocalAnalytics.current
    when (item) {
        is ProductCardPrimary.ProGold -> {
            ProGoldCard(
                item,
                modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
            ) {
                // Tracked before forwarding and tagged as the primary card. The flag is true only
                // when item.discount is above zero, so 20 gives true and 0 gives false.
                analytics.track(
                    buyProEvent(
                        CardType.card_primary,
                        item.discount > 0
                    )
                )
                purchaseEvent(it)
            }
        }
    }
}

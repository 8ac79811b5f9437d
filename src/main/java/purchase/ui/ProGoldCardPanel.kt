/*
 * Wraps ProGoldCard in a Material Card with 4dp elevation. The caller's modifier sizes and places
 * the card, the inner content fills its width, and purchase events pass straight through.
 */
package purchase.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import ui.purchases.PurchasesEvent

@Composable
fun ProGoldCardPanel(
    item: ProductCardPrimary.ProGold,
    modifier: Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit
) {
    Card(modifier = modifier, elevation = 4.dp) {
        ProGoldCard(item, Modifier.fillMaxWidth(), purchaseEvent)
    }
}

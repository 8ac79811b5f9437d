/*
 * Renders the secondary product card, and only the ProGold branch draws anything. It draws a
 * full-width PaidPlanButton on the item's section background. The button gets the discount, the
 * item's accent color, white for the best-price text, a click handler and the paid plan. A click
 * logs a buy event tagged as the secondary card, then asks the caller to buy the item's paid plan.
 */
package purchase.ui

import analytics2.CardType
import analytics2.buyProEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.logging.LocalAnalytics
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.ProductCardSecondary
import rd.cardAccentColor
import rd.sectionBackground
import ui.purchases.PurchasesEvent

@Composable
fun secondaryCard(
    index: Int,
    state: LazyListState,
    item: ProductCardSecondary,
    modifier: Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit
) {
    val analytics = LocalAnalytics.current
    when (item) {
        is ProductCardSecondary.ProGold -> {
            val discount = item.discount
            val accentColor = item.cardAccentColor()
            val bestPriceTextColor = Color.White
            val paidPlan: PaidPlan = item.paidPlan

            PaidPlanButton(
                discount,
                accentColor,
                bestPriceTextColor,
                {
                    // The discount flag follows the same rule as the primary card: true only when
                    // the discount is above zero.
                    analytics.track(
                        buyProEvent(
                            CardType.card_secondary,
                            item.discount > 0
                        )
                    )

                    purchaseEvent(PurchasesEvent.BuyPlan(item.paidPlan))
                },
                paidPlan,
                modifier
                    .fillMaxWidth()
                    .background(item.backgroundColor.sectionBackground())
                    .padding(start = 16.dp, end = 16.dp, bottom = 40.dp)
            )

        }
    }
}

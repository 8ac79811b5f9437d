/*
 * Builds the Pro Gold purchase card as a full-width column with 24dp gaps: a header from
 * productCard, a centered subtitle, the benefit list and a purchase button. One accent color and a
 * white background are shared by the header and the button so the two match. Tapping the button
 * sends a BuyPlan event carrying item.paidPlan through the purchaseEvent callback from the caller.
 * The card keeps no state of its own.
 */
package purchase.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.data.purchase.PlanState
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import rd.cardAccentColor
import ui.purchases.PlanStringIds
import ui.purchases.PurchasesEvent

@Composable
fun ProGoldCard(
    item: ProductCardPrimary.ProGold,
    modifier: Modifier = Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit
) {
    val title = item.paidPlan.planTitle()
    // A plan in the CURRENT state shows the current-plan string, and any other state shows the
    // price from skuDetails. The !! requires whichever value is chosen to be non-null.
    val subtitle = (if (item.paidPlan.planState == PlanState.CURRENT) {
        stringResource(PlanStringIds.currentPlan)
    } else {
        item.paidPlan.skuDetails.price
    })!!

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {

        // The accent is computed once here and passed to both productCard and PaidPlanButton.
        val accent = item.cardAccentColor()
        val backgroundColor = Color.White
        productCard(item.style, title, accent, backgroundColor)

        Text(
            text = subtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle2
        )

        // The list uses the same 16dp side padding as the subtitle so their edges line up.
        renderBenefitList(
            item.benefits, item.freeBenefits,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // The extra 16dp bottom padding keeps the button off the card's lower edge, since the
        // column itself adds no outer padding.
        PaidPlanButton(
            item.discount, accent, backgroundColor,
            onButtonClick = { onPurchaseClick(purchaseEvent, item) },
            item.paidPlan,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        )
    }
}

/**
 * This is the only event the card emits, and it wraps the item's paidPlan in BuyPlan.
 */
private fun onPurchaseClick(
    purchaseEvent: (PurchasesEvent) -> Unit,
    item: ProductCardPrimary.ProGold
) {
    purchaseEvent.invoke(PurchasesEvent.BuyPlan(item.paidPlan))
}

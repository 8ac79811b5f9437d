/*
 * Maps promo data values to theme colours. Both functions are composable because they read
 * MaterialTheme. sectionBackground colours promo sections, and cardAccentColor picks a purchase
 * card's accent from its style.
 */
package rd

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.accentColors
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardSecondary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardStyle
import pro.lanrorio.shiftschedule.data.purchase.PromoItemSectionBackground
import pro.lanrorio.shiftschedule.data.purchase.PurchaseCard

@Composable
fun PromoItemSectionBackground.sectionBackground(): Color {
    return when (this) {
        // NEUTRAL and IN_USE share the plain background, so only WILL_GET sections stand out in
        // the primary colour.
        PromoItemSectionBackground.NEUTRAL,
        PromoItemSectionBackground.IN_USE -> MaterialTheme.colors.background

        PromoItemSectionBackground.WILL_GET -> MaterialTheme.colors.primary
    }
}

@Composable
fun PurchaseCard.cardAccentColor(): Color {
    // Because this when is an expression, it must be exhaustive, so these two ProGold branches
    // cover every PurchaseCard case. Both branches map styles the same way, and SALE falls back to
    // the default accent. For example, a secondary ProGold card with style FREE gets freeAccent.
    return when (this) {
        is ProductCardPrimary.ProGold -> when (style) {
            ProductCardStyle.DEFAULT -> MaterialTheme.accentColors.defaultAccent
            ProductCardStyle.WINTER_SALE -> MaterialTheme.accentColors.winterSaleAccent
            ProductCardStyle.SALE -> MaterialTheme.accentColors.defaultAccent
            ProductCardStyle.FREE -> MaterialTheme.accentColors.freeAccent
        }

        is ProductCardSecondary.ProGold -> when (style) {
            ProductCardStyle.DEFAULT -> MaterialTheme.accentColors.defaultAccent
            ProductCardStyle.WINTER_SALE -> MaterialTheme.accentColors.winterSaleAccent
            ProductCardStyle.SALE -> MaterialTheme.accentColors.defaultAccent
            ProductCardStyle.FREE -> MaterialTheme.accentColors.freeAccent
        }
    }
}

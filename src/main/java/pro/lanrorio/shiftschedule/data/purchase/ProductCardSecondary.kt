/*
 * Secondary product cards all use "product_card_secondary" as their item id; the ProGold variant
 * adds a section background, a note, its paid plan and a discount to the style.
 */
package pro.lanrorio.shiftschedule.data.purchase

sealed class ProductCardSecondary(style: ProductCardStyle) :
    PurchaseCard(type = "product_card_secondary", style = style) {

    class ProGold(
        style: ProductCardStyle,
        val backgroundColor: PromoItemSectionBackground,
        val note: String,
        val paidPlan: PaidPlan,
        val discount: Int
    ) : ProductCardSecondary(style = style)
}

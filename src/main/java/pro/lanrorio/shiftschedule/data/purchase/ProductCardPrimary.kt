/*
 * Primary product cards all pass the type "product_card_primary" to PurchaseCard, which uses it as
 * the screen item id, plus a style. ProGold holds benefits, optional free-tier benefits defaulting
 * to empty, a discount and its paid plan, while Benefit pairs a BenefitIcon with a title.
 */
package pro.lanrorio.shiftschedule.data.purchase

sealed class ProductCardPrimary(style: ProductCardStyle) :
    PurchaseCard(type = "product_card_primary", style = style) {

    class ProGold(
        style: ProductCardStyle,
        val benefits: List<Benefit>,
        val freeBenefits: List<Benefit> = emptyList(),
        val discount: Int,
        val paidPlan: PaidPlan
    ) : ProductCardPrimary(style = style)

    class Benefit(
        val icon: BenefitIcon,
        val title: String
    )
}

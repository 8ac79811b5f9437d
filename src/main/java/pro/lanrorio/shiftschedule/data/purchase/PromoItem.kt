/*
 * Promo rows for the purchase screen come in two kinds, benefits and section headers, both screen
 * items with ids.
 */
package pro.lanrorio.shiftschedule.data.purchase

import app.benefit.BenefitIcon2

sealed class PromoItem(id: String) : PurchaseScreenItem(id) {

    class PromoBenefit(
        val backgroundColor: PromoItemSectionBackground,
        val image: BenefitIcon2,
        val title: String,
        val subtitle: String,
        val header: Header? = null
    ) : PromoItem(image.name)

    class Header(
        val backgroundColor: PromoItemSectionBackground,
        val text: String,
        val headerIcon: HeaderIcon?,
        id: String
    ) : PromoItem(id) {

        class HeaderIcon(val name: String, val tintColor: Int)
    }
}

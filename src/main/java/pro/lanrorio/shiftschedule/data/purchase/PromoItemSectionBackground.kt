/*
 * Section backgrounds for promo rows and secondary product cards.
 */
package pro.lanrorio.shiftschedule.data.purchase

enum class PromoItemSectionBackground {
    IN_USE, WILL_GET, NEUTRAL
}

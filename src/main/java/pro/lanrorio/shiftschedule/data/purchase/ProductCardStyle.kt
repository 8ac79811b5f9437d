/*
 * Card styles; asProductCardType never yields FREE, sending unknown text to DEFAULT.
 */
package pro.lanrorio.shiftschedule.data.purchase

enum class ProductCardStyle {
    DEFAULT, WINTER_SALE, SALE, FREE
}

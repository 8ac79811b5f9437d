/*
 * Product card base; its type string becomes the item id, shared by every card of that kind.
 */
package pro.lanrorio.shiftschedule.data.purchase

sealed class PurchaseCard(type: String, val style: ProductCardStyle) : PurchaseScreenItem(type)

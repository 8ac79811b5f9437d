/*
 * Purchase screen item for the free tier, carrying its benefit list under the given id.
 */
package pro.lanrorio.shiftschedule.data.purchase

class Free(
    id: String,
    val benefits: List<ProductCardPrimary.Benefit>
) : PurchaseScreenItem(id)

/*
 * Supplies a PurchaseVerifier whose verify returns true at once for any token, including an empty
 * one.
 */
package pro.lanrorio.shiftschedule.repository.billing

// Accepts every purchase token without checking it.
class AlwaysValidPurchaseVerifier : PurchaseVerifier {
    override suspend fun verify(purchaseToken: String): Boolean = true
}

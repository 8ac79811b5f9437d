/*
 * Puts purchase-token checking behind one suspend call, so AlwaysValidPurchaseVerifier or any
 * other implementation can be swapped in.
 */
package pro.lanrorio.shiftschedule.repository.billing

interface PurchaseVerifier {
    suspend fun verify(purchaseToken: String): Boolean
}

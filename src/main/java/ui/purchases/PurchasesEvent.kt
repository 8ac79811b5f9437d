/*
 * Sealed events for the purchases screen; buying carries the chosen paid plan.
 */
package ui.purchases

import pro.lanrorio.shiftschedule.data.purchase.PaidPlan

sealed class PurchasesEvent {
    class BuyPlan(val paidPlan: PaidPlan) : PurchasesEvent()

}

/*
 * Drives the purchases screen by combining the purchase items with a snap flag into one state
 * flow. Each source is started by submitting its parameters when collection begins. On creation it
 * logs one screen-shown analytics event with the user's login and pro status. After a purchase it
 * resubmits the item parameters with the bought plan's SKU.
 */
package ui.purchases

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.Analytics
import analytics2.purchaseScreenShown
import app.purchase.ObservePurchaseScreenItems
import app.purchase.SnapItemsFlagUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PurchaseScreenItem
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class PurchasesViewModel(
    private val observePurchaseScreenItems: ObservePurchaseScreenItems,
    private val observeShouldSnapItems: SnapItemsFlagUseCase,
    private val billingRepository: BillingRepository,
    private val analytics: Analytics,
    private val authManager: AuthManager
) : ViewModel() {

    init {
        viewModelScope.launch {

            val hasPro = billingRepository.hasPro()

            val user = authManager.user.first()
            // A null user, or one that is not a Firebase user, counts as logged out.
            val loggedOut = user?.isFirebaseUser != true

            analytics.track(purchaseScreenShown(loggedOut, hasPro))
        }
    }

    /**
     * WhileSubscribed stops upstream when no collector remains, so a new collector re-runs both
     * onStart blocks and resubmits their parameters; until both flows emit, the default state with
     * loading true is shown.
     */
    val state: StateFlow<PurchasesViewState> = combine(
            observePurchaseScreenItems.observe().onStart { emitWaitForSku(null) },
            observeShouldSnapItems.observe().onStart { observeShouldSnapItems.submit(Unit) }
        ) { items, snap ->
            PurchasesViewState(false, snap, items)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), PurchasesViewState())

    private fun emitWaitForSku(waitForSku: String?) {
        observePurchaseScreenItems.submit(ObservePurchaseScreenItems.Params(waitForSku))
    }

    fun onPaidPlanButtonClicked(paidPlan: PaidPlan, activity: Activity) {
        viewModelScope.launch {
            billingRepository.buy(paidPlan, activity)
            // Runs only after buy returns, since both calls share one coroutine.
            emitWaitForSku(paidPlan.skuDetails.sku)
        }
    }
}

/*
 * Builds the purchase screen's state by combining the stream of purchase items with the stream of
 * the snap-items flag, and records a screen-shown analytics event once when the view model is
 * created. When the items stream starts, the items use case is sent an event with no plan. After a
 * purchase it is sent one with the plan's sku. The state is shared only while it has subscribers
 * and starts from a default PurchasesScreenState.
 */
package pro.lanrorio.shiftschedule.ui.purchases

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import usecase.ObservePurchaseScreenItems
import usecase.ObserveShouldSnapItems

import analytics2.Analytics
import analytics2.purchaseScreenShown

import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PurchaseScreenItem
import pro.lanrorio.shiftschedule.repository.auth.AuthRepository
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

import state.PurchasesScreenState

class PurchasesViewModel(
    private val observePurchaseScreenItems: ObservePurchaseScreenItems,
    private val observeShouldSnapItems: ObserveShouldSnapItems,
    private val billingRepository: BillingRepository,
    private val analytics: Analytics,
    private val authManager: AuthRepository,
) : ViewModel() {

    init {
        viewModelScope.launch {
            val hasPro = billingRepository.hasPro()
            // Takes only the first emitted user; a null user fails the == true check and so counts
            // as not a Firebase user.
            val isFirebaseUser = authManager
                .user
                .first()
                ?.isFirebaseUser() == true
            // The first argument is the negated Firebase flag, so a non-Firebase user is reported
            // as true.
            analytics.track(
                purchaseScreenShown(isFirebaseUser.not(), hasPro),
            )
        }
    }

    val state = combine(
        observePurchaseScreenItems.items().onStart {
            // onStart runs each time the combined flow is collected again, so the null event is
            // re-sent whenever WhileSubscribed restarts the upstream.
            sendEvent(null)
        },
        observeShouldSnapItems.items()
            .onStart { observeShouldSnapItems(Unit) },
    ) { items: List<PurchaseScreenItem>, shouldSnapItems: Boolean ->
        PurchasesScreenState(
            loading = false,
            snapItems = shouldSnapItems,
            items = items,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = PurchasesScreenState(),
    )

    fun onPaidPlanButtonClicked(
        paidPlan: PaidPlan,
        activity: Activity,
    ) {
        viewModelScope.launch {
            // Sending the sku waits for buy to return, so the event follows the purchase call in
            // order.
            billingRepository.buy(paidPlan, activity)
            sendEvent(paidPlan.skuDetails.sku)
        }
    }

    private fun sendEvent(type: String?) {
        observePurchaseScreenItems(ObservePurchaseScreenItems.Event(type))
    }
}

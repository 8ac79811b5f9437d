/*
 * Drives a subscription screen by exposing the paid plans, a loading flag, and one-shot error and
 * message events. Plans come from merging the repository's plan list with plans the user starts
 * buying. The scan step folds both sources into one current list and marks a bought plan as
 * PENDING. A plan-button click asks the repository to buy, then emits that plan so the list
 * updates.
 */
package pro.lanrorio.shiftschedule.screen.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import app.ui2.SingleLiveEvent
import common.LoadingIndicator
import common.ProgressCounter
import common.asResource
import errors.AppError
import errors.toAppError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import logging.Logger
import model.Resource
import pro.lanrorio.billing.PaidPlan
import pro.lanrorio.billing.PlanState
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class SubscriptionViewModel constructor(
    private val billingRepository: BillingRepository,
    private val appContext: Context,
    private val logger: Logger,
) : ViewModel() {

    private val progressCounter = ProgressCounter()

    val errorEvents: SingleLiveEvent<AppError> = SingleLiveEvent()
    val messageEvents: SingleLiveEvent<SubscriptionMessage> = SingleLiveEvent()
    private val purchasesFlow: Flow<List<Purchase>> = billingRepository.observePurchases()
    /**
     * There is no replay here, so a plan emitted while nothing collects `plans` is dropped.
     */
    private val purchasedPlans = MutableSharedFlow<PaidPlan>()

    fun onPaidPlanButtonClicked(paidPlan: PaidPlan, activity: Activity) {
        viewModelScope.launch {
            // The plan is emitted only after `buy` returns; if `buy` throws, the coroutine ends
            // and nothing is marked pending.
            billingRepository.buy(paidPlan, activity)

            // the filtered flow is built but never collected
            purchasesFlow
                .mapNotNull { purchases ->
                    purchases.firstOrNull { purchase ->
                        purchase.skus.any { it == paidPlan.skuDetails.sku }
                    }
                }

            purchasedPlans.emit(paidPlan)
        }
    }

    private val loadingFlow = LoadingIndicator()
    val loading: LiveData<Boolean> = loadingFlow.observe().asLiveData()

    /**
     * The scan starts from an empty list, which it emits first. For example, the repository sends
     * [A, B] and then B arrives from `purchasedPlans`, giving [A, B with state PENDING].
     */
    val plans: LiveData<Resource<List<PaidPlan>>> =
        merge(billingRepository.observePlans(), purchasedPlans)
            .scan(emptyList<PaidPlan>()) { prev, next ->
                if (next is Collection<*>) {
                    // A fresh list from the repository replaces the whole state, so earlier
                    // PENDING marks are lost.
                    next.map { it as PaidPlan }
                } else if (next is PaidPlan) {
                    prev.map { oldPaidPlan ->
                        if (oldPaidPlan.skuDetails == next.skuDetails) {
                            oldPaidPlan.copy(state = PlanState.PENDING)
                        } else {
                            oldPaidPlan
                        }
                    }
                } else {
                    throw RuntimeException()
                }
            }
            .asResource()
            .asLiveData()

    init {
        viewModelScope.launch {
        }
    }

    fun refreshPurchases() {
        viewModelScope.launch {
            runCatching {
                billingRepository.refreshPurchases()
            }.onSuccess {
                messageEvents.setValue(SubscriptionMessage.Info(R.string.purchases_refreshed))
            }.onFailure {
                // The error is turned into display text here using the application context.
                messageEvents.setValue(SubscriptionMessage.Failure(it.toAppError().describe(appContext)))
            }
        }
    }
}

/*
 * Turns the signed-in user's store purchases into emitted paid plans. buildFlow restarts the whole
 * pipeline for each distinct user and passes each purchase to a path chosen by user kind. A local
 * user's unacknowledged purchase is acknowledged once a current plan exists. A Firebase user's
 * purchase is saved to the account under a timeout, then consumed once a current plan appears.
 * Both paths emit that current plan.
 */
package app.purchase

import app.billing.BillingDataSource
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.UserInfo
import app.common2.AppDispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeout
import logging.Logger
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.isLocal
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PlanState
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import app.domain.usecase.ObservableInteractor

class ObserveAndProcessPurchases(
    private val appCoroutineDispatchers: AppDispatchers,
    private val billingRepository: BillingRepository,
    private val logger: Logger,
    private val billingManager: BillingDataSource,
    private val authManager: AuthManager
) :
    ObservableInteractor<Unit, PaidPlan>() {

    /**
     * flatMapLatest cancels the previous user's pipeline when a different user arrives, and a null
     * user yields an empty flow, so nothing is emitted while signed out.
     */
    override fun buildFlow(params: Unit): Flow<PaidPlan> {
        val userFlow = authManager.user
        return userFlow.distinctUntilChanged().flatMapLatest { userInfo ->
            userInfo?.let {
                userBillingFlow(
                    userInfo
                )
            } ?: emptyFlow()
        }
            .flowOn(appCoroutineDispatchers.defaultDispatcher)
            .onStart {
                logger.info("ObserveAndProcessPurchases started")
            }.onEach { currentPaidPlan ->
                logger.info("ObserveAndProcessPurchases, plan saved: ${currentPaidPlan.skuDetails.sku}")
            }
    }

    private fun userBillingFlow(userInfo: UserInfo): Flow<PaidPlan> {
        logger.info("userBillingFlow")
        // Empty lists are dropped because the flatMapLatest below would otherwise cancel
        // processing still running for the previous list without starting anything new.
        val purchasesFlow = billingRepository.observePurchases()
            .filter { it.isNotEmpty() }

        // Each purchase of the latest list is processed on its own.
        return purchasesFlow.flatMapLatest { it.asFlow() }
            .flatMapLatest { purchase: Purchase ->
                logger.info("has purchase: ${purchase.skus}")
                // The Firebase check comes first, and a user matching neither kind produces no
                // plan. A later purchase or a later list cancels an inner flow that has not
                // finished.
                when {
                    userInfo.isFirebaseUser -> {
                        processPurchaseForFirebaseUser(userInfo, purchase)
                    }
                    userInfo.isLocal -> {
                        processPurchaseForLocalUser(purchase)
                    }
                    else -> emptyFlow()
                }
            }
    }

    private fun processPurchaseForLocalUser(purchase: Purchase): Flow<PaidPlan> {
        // Already acknowledged purchases emit nothing, so only new local purchases lead to
        // acknowledgement.
        return if (purchase.isAcknowledged) {
            logger.info("processPurchaseForLocalUser, ${purchase.orderId} has already acknowledged")
            emptyFlow()
        } else {
            logger.debug("processPurchaseForLocalUser, ${purchase.orderId}")
            // This does not complete. Each plans update that contains a CURRENT plan starts a
            // fresh inner flow that acknowledges the purchase again and emits that plan.
            billingRepository.observePlans()
                .mapNotNull { plans -> plans.firstOrNull { it.planState == PlanState.CURRENT } }
                .flatMapLatest { currentPlan ->
                    flow {
                        billingRepository.acknowledgePurchases(listOf(purchase))
                        logger.debug("processPurchaseForLocalUser, acknowledgement is finished for purchase: ${purchase.orderId}")
                        emit(currentPlan)
                    }
                }
        }

    }

    private fun processPurchaseForFirebaseUser(
        userInfo: UserInfo,
        purchase: Purchase
    ): Flow<PaidPlan> {

        return flow {
            // If saving and waiting for the plan take longer than 30 seconds, withTimeout throws
            // TimeoutCancellationException. It is not caught here, so it reaches the collector.
            val paidPlan = withTimeout(30_000L) {
                logger.info("processPurchaseForFirebaseUser, wait for current plan with timeout")
                val savedOrders = billingRepository.getSavedPurchases().map { it.orderId }
                logger.info("processPurchaseForFirebaseUser, existent: ${savedOrders}")
                when {
                    // The purchase is saved only when nothing is saved yet or its order is already
                    // saved. For example, saved orders ["A"] with purchase order "B" gives null,
                    // which is only logged.
                    savedOrders.isEmpty() || savedOrders.contains(purchase.orderId) -> {
                        savePurchaseAndConsumePurchase(userInfo, purchase)
                    }
                    else -> null
                }
            }
            if (paidPlan == null) {
                logger.info("Cannot save the current plan")
            } else {
                emit(paidPlan)
            }
        }
    }

    /**
     * coroutineScope returns only after both the save and the plan wait finish. If the save
     * throws, the scope cancels the async block.
     */
    private suspend fun savePurchaseAndConsumePurchase(
        userInfo: UserInfo,
        purchase: Purchase
    ): PaidPlan =
        coroutineScope {
            // Observing the current plan starts before the purchase is saved to the account.
            val paidPlan: Deferred<PaidPlan> = async {
                logger.debug("savePurchaseAndGetCurrentPlan, uid: ${userInfo.uid}, skus: ${purchase.skus} orderId: ${purchase.orderId}")
                val plansFlowFlat = billingRepository
                    .observePlans()
                    .onStart { logger.verbose("observePlans, onStart") }
                    .onCompletion { logger.verbose("observePlans, onCompletion") }
                    .onEach {
                        logger.verbose("observePlans, ${it.map { it2 -> it2.skuDetails.sku to it2.planState }}")
                    }
                    .mapNotNull { plans -> plans.firstOrNull { it.planState == PlanState.CURRENT } }
                    .first()
                // Consumption happens only after a current plan is found, and before the plan is
                // returned.
                consume(plansFlowFlat, purchase)
                plansFlowFlat
            }
            billingRepository.savePurchaseToUserAccount(userInfo, purchase)
            paidPlan.await()
        }

    private suspend fun consume(
        paidPlan: PaidPlan,
        purchase: Purchase
    ) {
        logger.debug("savePurchaseAndGetCurrentPlan, plan saved and checked: ${paidPlan.skuDetails.sku}")
        val purchaseToken = purchase.purchaseToken
        // Failures arrive either as a failed Result or as a thrown exception. Both are logged and
        // not rethrown, so the plan is still returned when consumption fails.
        try {
            billingManager.consumePurchase(purchaseToken).onSuccess {
                logger.debug("purchase consumed, ${purchase.orderId}")
            }.onFailure {
                logger.error(it, "Cannot consume purchase with token: $purchaseToken")
            }
        } catch (e: Exception) {
            logger.error(e, "Cannot consume purchase with token: $purchaseToken")
        }
    }

}

/*
 * Works out which paid plan the signed-in user holds and keeps purchases in step between the
 * billing library and the Firebase Realtime Database. Each emission of authManager.user picks a
 * source: a Firebase user's plan is read from the database, while any other user's plan comes from
 * billing purchases whose tokens pass purchaseVerifier. Both sources feed one shared flow,
 * observeProState, which hasPro, observePaidPlan and observePlans all read. Purchases are written
 * per uid, and an order that is already stored keeps its database key.
 */
package pro.lanrorio.shiftschedule.repository.billing

import android.app.Activity
import app.billing.BillingDataSource
import billingresult.BillingResults.PurchaseFlowResult
import ext.await
import ext.flowSnapshot
import app.common2.AppDispatchers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.UserInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.getValue
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.purchase.AppPurchase
import pro.lanrorio.shiftschedule.data.purchase.InAppSku
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PlanState
import pro.lanrorio.shiftschedule.data.purchase.toAppPurchase
import pro.lanrorio.shiftschedule.repository.auth.AuthManager

class BillingRepositoryImpl(
    private val billingManager: BillingDataSource,
    private val dispatchers: AppDispatchers,
    private val ref: DatabaseReference,
    private val externalScope: CoroutineScope,
    private val authManager: AuthManager,
    private val purchaseVerifier: PurchaseVerifier,
    private val logger: Logger,
    private val processLifecycle: Lifecycle
) : BillingRepository {

    /**
     * A Firebase user's plan is stored as one string at this per-uid path, which
     * observePurchasesForFirebaseUser reads.
     */
    private fun currentPlanRef(userInfo: UserInfo): DatabaseReference {
        return ref.child("billing/plans/${userInfo.uid}/currentPlan")
    }

    /**
     * These are the ids passed to querySkuDetails: each InAppSku entry's toString in lower case.
     */
    internal fun getInAppSkus(): List<String> {
        return InAppSku.entries.map { it.toString().lowercase() }
    }

    /**
     * A new auth emission drops the previous user's source through flatMapLatest. shareIn keeps
     * the upstream running for 5 seconds after the last collector leaves and replays the latest
     * plan string to new collectors.
     */
    private val observeProState: SharedFlow<String> by lazy {
        authManager.user.flatMapLatest { userInfo: UserInfo? ->
            if (userInfo != null && userInfo.isFirebaseUser) {
                observePurchasesForFirebaseUser(userInfo)
            } else {
                observePurchasesForLocalUser()
            }
        }.onStart {
            logger.debug("observeProState started")
        }.onCompletion {
            logger.debug("observeProState completed")
        }
            .shareIn(externalScope, SharingStarted.WhileSubscribed(5_000), 1)
    }


    private suspend fun getPurchaseRef(): DatabaseReference? {
        // Only the first user emission is used, and with no user the result is null, so callers
        // skip the database work.
        return authManager.user.first()?.let { userInfo ->
            logger.info("updatePurchases has authorised user")
            ref.child("billing/purchases/${userInfo.uid}/android")
        }
    }

    /**
     * An absent or non-string value becomes "", which hasPro treats as having no plan.
     */
    internal fun observePurchasesForFirebaseUser(userInfo: UserInfo): Flow<String> =
        currentPlanRef(userInfo)
            .flowSnapshot()
            .map{ snapshot ->
                (snapshot.getValue<String>() ?: "").also {
                    logger.debug("Current plan for ${userInfo.uid}: $it")
                }
            }
            .onEach {
                logger.debug("get pro from firebase, ${if (it.isBlank()) "empty string" else it}")
            }
            .onCompletion {
                logger.debug("get pro from firebase finished")
            }.onStart {
                logger.debug("get pro from firebase started")
            }

    /**
     * Each new purchase list cancels the verification still running for the previous list, through
     * flatMapLatest.
     */
    internal fun observePurchasesForLocalUser(): Flow<String> =
        observePurchases().flatMapLatest { purchaseList: List<Purchase> ->
            flow {
                logger.debug("get purchases ${purchaseList.map { it.skus }}")
                // Emits the first sku whose purchase token passes verification, or "" if none does
                emit(
                    purchaseList.map { purchase ->
                        externalScope.async {
                            purchase.skus.firstOrNull() to
                                    withContext(dispatchers.defaultDispatcher) {
                                        purchaseVerifier.verify(purchase.purchaseToken)
                                    }
                        }
                    }.awaitAll().firstNotNullOfOrNull { (sku, verified) ->
                        sku.takeIf {
                            !it.isNullOrBlank() && verified
                        }
                    } ?: ""
                )
                // Suspends so the inner flow ends only when flatMapLatest cancels it for a newer
                // list.
                awaitCancellation()
            }
        }.onEach {
            logger.debug("get pro from billing manager, ${if (it.isBlank()) "empty string" else it}")
        }

    /**
     * Waits for the first value of the shared flow, or the replayed one if any. A blank plan
     * string counts as no Pro.
     */
    override suspend fun hasPro(): Boolean = !observeProState.first().isBlank()

    override fun observePaidPlan(): Flow<String> {
        return observeProState.onStart {
            println("get pro from firebase Started")
        }.onCompletion {
            println("get pro from firebase Completed")
        }.flowWithLifecycle(processLifecycle)
    }

    override fun observePlans(): Flow<List<PaidPlan>> {
        logger.info("observePlans")
        // Sku details are queried again on every plan emission. A plan is CURRENT when its sku
        // equals the current plan string exactly, so a blank plan marks every plan AVAILABLE.
        return observePaidPlan().flatMapLatest { currentPlan ->
            logger.info("querying details")
            val plans = runCatching {
                billingManager.querySkuDetails(getInAppSkus()).map { it.skuDetailsList }.getOrNull()?.map {
                    PaidPlan(it, if (it.sku == currentPlan) PlanState.CURRENT else PlanState.AVAILABLE)
                }
            }.getOrNull() ?: emptyList()
            logger.info("observePlans result: ${plans.map {
                it.skuDetails.sku to it.planState
            }}")
            flowOf(plans)
        }
    }

    override fun observePurchases(): Flow<List<Purchase>> {
        // Billing purchases are observed again from scratch on each auth emission.
        return authManager.user.flatMapLatest {
            billingManager.observePurchases()
        }
    }

    private suspend fun updatePurchases(items: List<Purchase>) {
        logger.info("updatePurchases started")
        getPurchaseRef()?.let { purchaseRef ->
            purchaseRef.setValue(createPurchaseMap(purchaseRef, purchaseRef.await(), items))
        }
    }

    override suspend fun acknowledgePurchases(items: List<Purchase>) {
        logger.verbose("acknowledgePurchases started")
        coroutineScope {
            items.map { purchase ->
                async {
                    try {
                        billingManager.acknowledgePurchase(purchase)
                    } catch (error: Exception){
                        logger.error(error, "Acknowledge purchase error")
                    }
                }
            }.awaitAll()
        }
        logger.verbose("acknowledgePurchases finished")
    }

    override suspend fun buy(
        plan: PaidPlan,
        activity: Activity
    ): Result<PurchaseFlowResult> =
        billingManager.launchBillingFlow(plan.skuDetails, activity)

    override suspend fun consumePurchase(sku: InAppSku) {}

    override suspend fun savePurchaseToUserAccount(userInfo: UserInfo, purchase: Purchase) {
        logger.debug("savePurchaseToUserAccount, uid: ${userInfo.uid}, orderId: ${purchase.orderId}")
        updatePurchases(listOf(purchase))
    }

    override suspend fun getSavedPurchases(): List<AppPurchase> {
        // debounce waits until the snapshot stream has been quiet for one second before first
        // takes a value. With no user, the result is empty.
        val snapshot = getPurchaseRef()?.flowSnapshot()?.debounce(1000)?.first() ?: return emptyList()
        // Children that deserialize to null are dropped.
        return snapshot.children.mapNotNull {
            it.getValue<AppPurchase>()
        }
    }

    override suspend fun refreshPurchases() {}

    // Keeps the stored key of a purchase with the same orderId; new purchases get a freshly pushed key.
    private fun createPurchaseMap(
        purchaseRef: DatabaseReference,
        dataSnapshot: DataSnapshot,
        items: List<Purchase>
    ): Map<String, AppPurchase> {
        // Example: stored children k1 → order "A" and k2 → order "B", with items for orders "A"
        // and "C". The result maps k1 to A and a new push key to C.
        val orderIdToKeyMap = dataSnapshot.children.associate {
            it.getValue<AppPurchase>()?.orderId to it.key
        }

        // If two items share an orderId, associate keeps only the last one.
        return items.associate { purchase ->
            val key = orderIdToKeyMap[purchase.orderId] ?: requireNotNull(purchaseRef.push().key)

            key to purchase.toAppPurchase()
        }
    }
}

/*
 * Exposes the Play Billing client through coroutines and flows. getBillingClient starts a
 * connection on demand and suspends until the setup listener stores a result in connectionState.
 * observePurchaseUpdates waits for that client and emits the current in-app purchases once. It
 * then relays each purchase list that onPurchasesUpdated pushes into purchasesFlow.
 * acknowledgePurchase uses the same connection to acknowledge a purchase token.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.Logger
import billing.wrap
import kotlin.coroutines.suspendCoroutine

class RxBillingClient(
    private val context: Context,
    private val logger: Logger,
    private val scope: CoroutineScope,
) : PurchasesUpdatedListener {

    /**
     * A var because a client found CLOSED is replaced by a new one rather than reconnected.
     */
    private var billingClient: BillingClient = createBillingClient(context)
    /**
     * With no replay, a list emitted while nothing collects is dropped.
     */
    private val purchasesFlow = MutableSharedFlow<List<Purchase>>()
    /**
     * Null means no setup result yet or a lost connection; getBillingClient skips nulls and waits.
     */
    private val connectionState = MutableStateFlow<Result<BillingClient>?>(null)

    private fun createBillingClient(context: Context) = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * Only DISCONNECTED or CLOSED starts a connection, so calls made while CONNECTING or CONNECTED
     * start no second one.
     */
    private fun connectBillingClient() {
        val state = billingClient.connectionState
        logger.e("connectBillingClient, state: $state")
        if (state == BillingClient.ConnectionState.CLOSED) {
            billingClient = createBillingClient(context)
        }
        // state was read before the client was replaced, so a CLOSED client still reaches this
        // branch and the new instance connects.
        if (
            state == BillingClient.ConnectionState.DISCONNECTED
            || state == BillingClient.ConnectionState.CLOSED
        ) {
            logger.e("connectBillingClient -> connecting...")
            billingClient.startConnection(createSetupListener())
        }
    }

    private fun createSetupListener() = object : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            logger.d("onBillingSetupFinished, ${billingResult.debugMessage}")

            // On success the Result carries the current client, which waiters then receive.
            val result = billingResult.responseCode.wrap(billingClient)
            result.onSuccess { logger.d("Connection successful") }

            val error = result.exceptionOrNull()
            error?.let { logger.error(it, "Connection error, ${it.message}") }

            // A stored failure makes getOrThrow throw in every waiting caller.
            connectionState.value = result
        }

        override fun onBillingServiceDisconnected() {
            // Clearing the value makes the next getBillingClient call connect again and wait.
            connectionState.value = null
        }
    }

    suspend fun getBillingClient(): BillingClient {
        // onStart connects before the state flow is read, and first returns the earliest non-null
        // result, at once if one is already stored.
        return connectionState
            .onStart { connectBillingClient() }
            .filterNotNull()
            .first()
            .getOrThrow()
    }

    suspend fun acknowledgePurchase(token: String) {
        val billingClient = getBillingClient()

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        // Whatever Result wrap builds from the response code resumes the coroutine, and
        // getOrThrow-style failures surface as exceptions here.
        suspendCoroutine<Unit> { continuation ->
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                continuation.resumeWith(result.responseCode.wrap(Unit))
            }
        }
    }

    private suspend fun queryPurchases(billingClient: BillingClient): List<Purchase> {
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync("inapp") { result, purchases ->
                continuation.resumeWith(result.responseCode.wrap(purchases))
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // A coroutine is launched because emit suspends and this listener callback cannot.
        scope.launch {
            // A null list is sent as empty, so collectors never get null.
            purchasesFlow.emit(purchases ?: emptyList())
            logger.d("onPurchasesUpdated, ${purchases?.map { it.orderId }}")
        }
    }

    fun observePurchaseUpdates(): Flow<List<Purchase>> {
        logger.e("observePurchaseUpdates")
        // runCatching turns a connection failure into one empty list instead of an error. On
        // success, queried purchases come first and pushed updates follow. An error from
        // queryPurchases reaches catch, which logs it and ends the flow.
        return flow { emit(runCatching { getBillingClient() }) }
            .flatMapLatest { result ->
                result.fold(
                    onSuccess = { billingClient ->
                        purchasesFlow.onStart { emit(queryPurchases(billingClient)) }
                    },
                    onFailure = {
                        flow { emit(emptyList<Purchase>()) }
                    }
                )
            }.catch { logger.i(it, "observePurchaseUpdates") }
            .onEach { logger.e("onEach: $it") }
    }
}

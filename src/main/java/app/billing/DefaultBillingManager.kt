package app.billing

import billing.ConsumeResult
import billingresult.BillingResults.PurchaseFlowResult
import billing.SkuDetailsResult
import billing.wrap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Serves billing requests by getting a connected BillingClient from rxBillingClient for each
 * operation and turning callback responses into Result values or plain purchase lists.
 */
class DefaultBillingManager(
    private val logger: Logger,
    private val rxBillingClient: RxBillingClient,
    scope: CoroutineScope
) : BillingDataSource {


  /**
   * The response code from launching the flow is turned into a Result through wrap, with
   * PurchaseFlowResult as the success value.
   */
  private suspend fun billingFlow(activity: Activity, billingFlowParams: BillingFlowParams): Result<PurchaseFlowResult> =
    singleResult { client ->
      client.launchBillingFlow(activity, billingFlowParams)
        .responseCode
        .wrap(PurchaseFlowResult)
    }


  private suspend fun connect(): BillingClient = rxBillingClient.getBillingClient()


  // Falls back to querying stored purchases when an update carries no purchases
  private fun purchaseUpdates(): Flow<List<Purchase>> {
    return rxBillingClient.observePurchaseUpdates()
        .flatMapLatest { list ->
          if (list.isNotEmpty()) {
            flowOf(list)
          } else {
            // An empty update triggers a full re-query, with subscription purchases placed before
            // in-app purchases in the combined list.
            flowOf(querySubscriptionPurchases() + queryInAppPurchases())
          }
        }
        .catch {
          // After an upstream error, one empty list is emitted and the flow then completes, so
          // collectors get no later updates.
          emit(emptyList())
          logger.error("purchaseUpdates error", it)
        }
  }


  private suspend fun getPurchases(skuType: String): List<Purchase> {
    logger.info("getPurchases $skuType")
    // Any failure in connecting or querying yields an empty list, so callers cannot tell an error
    // apart from having no purchases.
    return runCatching {
      singleResult { purchasesPage(it, skuType) }
    }.getOrElse {
      emptyList()
    }
  }

  private suspend inline fun purchasesPage(client: BillingClient, skuType1: String): List<Purchase> {
    // The log line shows only the first SKU of each purchase; if wrap gives a failure, getOrThrow
    // throws and the caller turns that into an empty list.
    val res = client.queryPurchasesAsync(skuType1)
    logger.debug("result: ${res.billingResult.responseCode}, ${res.purchasesList.map {
      it.skus
        .first()
    }}")
    return  res.billingResult.responseCode.wrap(res.purchasesList).getOrThrow()
  }

  private suspend fun querySkuDetails(skuList: List<String>, skuType: String): Result<SkuDetailsResult> =
    singleResult { client ->
      suspendCoroutine {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(skuType)
            .build()
        client.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
          it.resume(responseCode.responseCode
              .wrap(SkuDetailsResult(skuDetailsList
                  ?: emptyList())))
        }
      }
    }


  // Runs the block against the connected billing client
  private suspend fun <T> singleResult(block: suspend (client: BillingClient) -> T): T {
    // connect() runs on every call, so each operation asks rxBillingClient for a client before it
    // uses it.
    return block(connect())
  }

  override suspend fun consumePurchase(purchaseToken: String): Result<ConsumeResult> =
    singleResult { client ->
      val params = ConsumeParams
          .newBuilder()
          .setPurchaseToken(purchaseToken)
          .build()
      // The coroutine resumes from the consumeAsync callback with the response code wrapped around
      // a ConsumeResult built from the returned token.
      suspendCoroutine {
        client
            .consumeAsync(params) { responseCode, result ->
              it.resume(responseCode.responseCode.wrap(ConsumeResult(result)))
            }
      }
    }

  override suspend fun acknowledgePurchase(purchase: Purchase) {
    // Purchases that are already acknowledged are skipped, so acknowledgement is requested only
    // once for each purchase.
    if (!purchase.isAcknowledged) {
      rxBillingClient.acknowledgePurchase(purchase.purchaseToken)
    }
  }


  override suspend fun launchBillingFlow(
    skuDetails: SkuDetails, activity: Activity
  ): Result<PurchaseFlowResult> = BillingFlowParams.newBuilder()
      .setSkuDetails(skuDetails)
      .build()
      .let { billingFlow(activity, it) }


  /**
   * The public SKU query always uses the in-app type, so subscription SKUs cannot be looked up
   * through it.
   */
  override suspend fun querySkuDetails(skus: List<String>): Result<SkuDetailsResult> =
    querySkuDetails(skus, "inapp")

  override fun observePurchases(): Flow<List<Purchase>> = purchaseUpdates()

  suspend fun queryInAppPurchases(): List<Purchase> =
    getPurchases("inapp")

  suspend fun querySubscriptionPurchases(): List<Purchase> =
    getPurchases("subs")
}

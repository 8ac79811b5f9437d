/*
 * Holds what billing calls return: the purchase token of a consume, or a list of SKU details. wrap
 * reads an Int as a billing response code and makes a Result. OK gives success with the value; any
 * other code gives a failure holding a BillingResponseException with that code.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

class ConsumeResult(val purchaseToken: String)

class SkuDetailsResult(val skuDetailsList: List<SkuDetails>)

/**
 * A billing call answered with a response code other than OK.
 */
class BillingResponseException(val responseCode: Int) :
    Exception("Billing response code $responseCode")

/**
 * OK gives [value]; any other response code gives a failure that carries the code.
 */
fun <T> Int.wrap(value: T): Result<T> =
    if (this == BillingClient.BillingResponseCode.OK) {
        Result.success(value)
    } else {
        Result.failure(BillingResponseException(this))
    }

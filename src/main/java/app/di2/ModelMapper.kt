/*
 * Exposes the billing manager as a BillingDataSource by returning the same object.
 */
package app.di2

import app.billing.BillingDataSource
import app.billing.DefaultBillingManager

class ModelMapper {
    fun asModel(billingManager: DefaultBillingManager): BillingDataSource {
        return billingManager
    }
}

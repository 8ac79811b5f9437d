package billingresult

/** Results the billing calls wrap. */
object BillingResults {
    /** The billing flow was launched. */
    object PurchaseFlowResult
}

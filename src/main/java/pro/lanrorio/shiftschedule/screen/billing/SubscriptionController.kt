/*
 * Builds an Epoxy list with a header followed by one PaidPlanModel per paid plan, each wired to
 * the constructor's click callback.
 */
package pro.lanrorio.shiftschedule.screen.billing

import com.airbnb.epoxy.TypedEpoxyController

import pro.lanrorio.shiftschedule.screen.billing.model.BillingPlan

class SubscriptionController(val onPaidPlanButtonClicked: (BillingPlan) -> Unit): TypedEpoxyController<List<BillingPlan>>() {
    override fun buildModels(paidPlans: List<BillingPlan>) {
        header {
            id("header")
        }

        paidPlans.forEachIndexed { index, plan ->
            val model = PaidPlanModel(plan, onPaidPlanButtonClicked)
            // Ids come from list position, not from the plan.
            model.id("payd_plan_$index")
            add(model)
        }
    }
}

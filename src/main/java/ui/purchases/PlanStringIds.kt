package ui.purchases

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PlanStringIds {
    val benefitAlarm = R.string.benefit_alarm
    val benefitPdf = R.string.benefit_pdf
    val benefitTemplates = R.string.benefit_templates
    val buyPlanFormat = R.string.buy_plan_format
    val currentPlan = R.string.current_plan
    val freePlanButton = R.string.free_plan_button
    val freePlanDescription = R.string.free_plan_description
    val freePlanTitle = R.string.free_plan_title
    val planCurrent = R.string.plan_current
    val planPending = R.string.plan_pending
    val planUnavailable = R.string.plan_unavailable
    val priceHint = R.string.price_hint
}

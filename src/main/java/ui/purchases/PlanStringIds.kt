/*
 * Names the purchases UI's string ids as JvmField static fields: plan titles and descriptions,
 * plan states (current, pending, unavailable), benefit lines, the price hint and the buy button's
 * format string.
 */
package ui.purchases

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PlanStringIds {
    @JvmField val benefitAlarm = R.string.benefit_alarm
    @JvmField val benefitPdf = R.string.benefit_pdf
    @JvmField val benefitTemplates = R.string.benefit_templates
    @JvmField val buyPlanFormat = R.string.buy_plan_format
    @JvmField val currentPlan = R.string.current_plan
    @JvmField val freePlanButton = R.string.free_plan_button
    @JvmField val freePlanDescription = R.string.free_plan_description
    @JvmField val freePlanTitle = R.string.free_plan_title
    @JvmField val planCurrent = R.string.plan_current
    @JvmField val planPending = R.string.plan_pending
    @JvmField val planUnavailable = R.string.plan_unavailable
    @JvmField val priceHint = R.string.price_hint
}

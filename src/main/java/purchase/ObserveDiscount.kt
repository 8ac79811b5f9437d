package purchase

import app.domain.usecase.ObservableInteractor
import app.settings2.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

/**
 * The discount badge text: "-N%" while there is no paid plan and the remote discount is positive,
 * otherwise empty.
 */
class ObserveDiscount(
    private val billingRepository: BillingRepository,
    private val remoteConfigRepository: AppConfig,
) : ObservableInteractor<Unit, String>() {
    /**
     * Maps every emission of the paid-plan flow to badge text, so the flow emits again whenever
     * the plan flow does.
     */
    override fun buildFlow(params: Unit): Flow<String> {
        return billingRepository.observePaidPlan().map { plan ->
            val discountPercent = remoteConfigRepository.discountPercent
            if (plan.isEmpty() && discountPercent > 0) "-$discountPercent%" else ""
        }
    }
}

/*
 * Wraps the repository's battery-optimization state as an observable use case. The repository flow
 * gets the delay from Params, and repeats of the same value are dropped, so collectors see only
 * changes.
 */
package alarm.battery

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import pro.lanrorio.shiftschedule.repository.system.BatteryOptimizationRepository

/**
 * Provides flow with TRUE while the app is ignoring battery optimizations.
 */
class CheckIgnoringBatteryOptimization(
    private val batteryOptimizationRepository: BatteryOptimizationRepository
) : ObservableInteractor<CheckIgnoringBatteryOptimization.Params, Boolean>() {

    class Params(
        val delay: Long = 3000
    )

    override fun buildFlow(params: Params): Flow<Boolean> =
        batteryOptimizationRepository.isIgnoringBatteryOptimizations(params.delay).distinctUntilChanged()
}

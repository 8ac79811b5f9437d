package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

/**
 * The battery-optimization whitelist state, polled every ten seconds.
 */
fun BatteryOptimizationRepository.observeIgnoringBatteryOptimization(): Flow<Boolean> = isIgnoringBatteryOptimizations(10000L)

package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

/**
 * The shown implementation throws if the interval is under 1000 ms.
 */
interface BatteryOptimizationRepository {

    /**
     * Flow that emits the system "Ignore battery optimizations" whitelist state.
     *
     * The state is polled every [timeoutMs] milliseconds.
     *
     * @param timeoutMs poll interval in milliseconds. Must be >= 1000 ms.
     * @return Flow<Boolean> indicating whether battery optimizations are ignored.
     */
    fun isIgnoringBatteryOptimizations(timeoutMs: Long): Flow<Boolean>
}

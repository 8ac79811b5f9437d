/*
 * Polls PowerManager for whether this app's package is exempt from battery optimizations. It emits
 * once at the start and again after each timeoutMs pause, and distinctUntilChanged forwards only
 * changes.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.content.Context
import android.os.PowerManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class BatteryOptimizationRepositoryImpl(
    private val context: Context,
) : BatteryOptimizationRepository {

    private val pm: PowerManager by lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    override fun isIgnoringBatteryOptimizations(
        timeoutMs: Long,
    ): Flow<Boolean> {
        // An interval under 1000 ms throws IllegalArgumentException when called, before any flow
        // is built.
        require(timeoutMs >= 1000L)
        return flow {
            while (true) {
                val ignoring = pm.isIgnoringBatteryOptimizations(context.packageName)
                emit(ignoring)
                delay(timeoutMs)
            }
        }.distinctUntilChanged()
    }
}

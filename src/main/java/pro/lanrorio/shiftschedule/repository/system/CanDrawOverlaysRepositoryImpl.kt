/*
 * Polls Settings.canDrawOverlays through a getter that rereads it on each access. It emits at once
 * and after each timeoutMs pause, and distinctUntilChanged drops repeats.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.content.Context
import android.provider.Settings
import logging.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class CanDrawOverlaysRepositoryImpl(
    val context: Context,
    val logger: Logger,
) : CanDrawOverlaysRepository {

    private val canDrawOverlaySate
        get() = Settings.canDrawOverlays(context)

    override fun canDrawOverlays(timeoutMs: Long): Flow<Boolean> {
        // An interval of 5000 ms or less throws IllegalArgumentException when called, before any
        // flow exists.
        require(timeoutMs > 5000L)
        return flow {
            while (true) {
                emit(canDrawOverlaySate)
                delay(timeoutMs)
            }
        }.distinctUntilChanged()
    }
}

/*
 * Exposes the draw-overlays permission state as a Boolean Flow.
 */
package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

interface CanDrawOverlaysRepository {
    fun canDrawOverlays(timeoutMs: Long): Flow<Boolean>
}

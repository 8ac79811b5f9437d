package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

/**
 * The overlay permission, polled every ten seconds; only changes are emitted.
 */
fun CanDrawOverlaysRepository.observeCanDrawOverlays(): Flow<Boolean> = canDrawOverlays(10000L)

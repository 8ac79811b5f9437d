/*
 * Bridges the framework goAsync to a coroutine: the pending result is taken on the caller's thread
 * while onReceive is still running, and the launched coroutine then owns it.
 */
package app.common.ext

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Keeps the broadcast alive while [block] runs in [scope]. The pending result is finished when the
 * block ends, fails or runs past [timeoutMs]; without a timeout the block is not limited here.
 */
fun BroadcastReceiver.goAsync(
    scope: CoroutineScope,
    timeoutMs: Long = Long.MAX_VALUE,
    block: suspend CoroutineScope.() -> Unit
) {
    val pendingResult = goAsync()
    scope.launch {
        try {
            // A timeout throws TimeoutCancellationException, which launch treats as cancellation
            // rather than as a crash.
            withTimeout(timeoutMs) { block() }
        } finally {
            pendingResult?.finish()
        }
    }
}

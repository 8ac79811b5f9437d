package app.common.ext

import app.ui.clicks.clicks
import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * The flows go in as an untyped array, so each cast below relies on position: it[3] is always the
 * latest value of flow4.
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, T7, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    flow7: Flow<T7>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7) -> R
): Flow<R> {
    val flows = arrayOf(flow, flow2, flow3, flow4, flow5, flow6, flow7)

    return kotlinx.coroutines.flow.combine(*flows) {
        transform(
            it[0] as T1,
            it[1] as T2,
            it[2] as T3,
            it[3] as T4,
            it[4] as T5,
            it[5] as T6,
            it[6] as T7
        )
    }
}

/**
 * Emits each item and keeps collecting while [predicate] returns true for the emitted item.
 */
fun <T> Flow<T>.completeAfter(predicate: (T) -> Boolean): Flow<T> {
    // The item that fails the predicate is still emitted before collection stops, because emit
    // runs first.
    return transformWhile {
        emit(it)
        predicate(it)
    }
}

/**
 * Allows to throttle the stream, but emits the first event instantly.
 */
fun <T> Flow<T>.throttleFirst(timeDelta: Long): Flow<T> {
    // By default finish job
    var currentJob: Job = Job().apply { complete() }
    // Cancelling the pending delay on completion lets coroutineScope finish at once instead of
    // waiting out the window.
    val source = onCompletion { currentJob.cancel() }
    return flow {
        coroutineScope {
            source.collect { value ->
                // We skip the event, if the previous iteration is still running
                if (currentJob.isActive) {
                    return@collect
                }
                emit(value)
                // With timeDelta 250, values at 0, 100 and 300 ms emit only the ones at 0 and 300.
                currentJob = launch { delay(timeDelta) }
            }
        }
    }
}

/**
 * Clicks of this view, letting at most one click through per [duration] milliseconds.
 */
fun View.throttledClicks(duration: Long = 250L): Flow<Unit> {
    return clicks().throttleFirst(duration)
}

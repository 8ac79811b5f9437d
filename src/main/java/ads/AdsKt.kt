/*
 * Races two flows: each is collected into a producer channel, and one value is emitted from
 * whichever delivers first.
 */
package ads

import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select

// Emits the first value received from either flow.
fun <T> selectFlow(flow1: Flow<T>, flow2: Flow<T>): Flow<T> = flow<T> {
    coroutineScope {
        val first = produce { flow1.collect { send(it) } }
        val second = produce { flow2.collect { send(it) } }

        select<Unit> {
            first.onReceiveCatching {
                // If this flow ended without a value, wait for the other flow's value instead.
                emit(if (it.isClosed) second.receive() else it.getOrThrow())
            }
            second.onReceiveCatching {
                emit(if (it.isClosed) first.receive() else it.getOrThrow())
            }
        }
        // Cancelling lets coroutineScope finish instead of waiting on the producers.
        first.cancel()
        second.cancel()
    }
}

/*
 * Prepends a lazily computed value on each collection, wrapped so ReplayFlow.replay() can skip it.
 */
package app.flow.initial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.asInitialValueFlow(initialValue: () -> T) = run {
    val flow = onStart {
        emit(initialValue())
    }
    ReplayFlow(flow)
}

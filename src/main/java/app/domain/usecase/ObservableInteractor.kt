/*
 * Keeps the most recently submitted parameters, and observe switches to a fresh buildFlow result
 * each time new parameters arrive.
 */
package app.domain.usecase

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest

abstract class ObservableInteractor<P : Any, T> {
    /**
     * Replay 1 gives new collectors the latest params, and DROP_OLDEST keeps tryEmit from ever
     * failing.
     */
    private val paramsFlow = MutableSharedFlow<P>(
        replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun submit(params: P) {
        paramsFlow.tryEmit(params)
    }

    fun observe(): Flow<T> {
        return paramsFlow.flatMapLatest { params -> buildFlow(params) }
    }

    protected abstract fun buildFlow(params: P): Flow<T>
}

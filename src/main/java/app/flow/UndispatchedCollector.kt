package app.flow

import da.K_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** Сборщик, который эмитит в downstream в заданном контексте без диспетчеризации. */
private class UndispatchedCollector<T>(
    downstream: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Computed once per collector rather than on every emit.
     */
    private val threadContext: Any? = K_2.b(context)
    /**
     * Built once, so emit creates no new lambda per value.
     */
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadContext, emitRef)
    }
}

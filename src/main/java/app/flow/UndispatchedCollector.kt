/*
 * Relies on internal kotlinx helpers, which is why the suppressions are needed. Each emit runs the
 * downstream emit in the given context without dispatching.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched

/** Сборщик, который эмитит в downstream в заданном контексте без диспетчеризации. */
private class UndispatchedCollector<T>(
    downstream: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Looks up the thread-context elements once and reuses them on every emit.
     */
    private val threadContext: Any? = threadContextElements(context)
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadContext, emitRef)
    }
}

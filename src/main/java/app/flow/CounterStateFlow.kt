package app.flow

import ba.D_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow

/**
 * Счётчик на StateFlow. DROP_OLDEST — эмиссия никогда не приостанавливается.
 */
private class CounterStateFlow(initialValue: Int) :
    D_2<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), StateFlow<Int> {
    init { a(initialValue) }
    override val value: Int
        get() = synchronized(this) { L() as Int }
    /**
     * Holds the same monitor as value, so concurrent addValue calls never interleave.
     */
    fun addValue(delta: Int): Boolean = synchronized(this) {
        a((L() as Int) + delta)
    }
}

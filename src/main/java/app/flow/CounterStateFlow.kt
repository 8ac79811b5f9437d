/*
 * Builds an integer StateFlow on the internal SharedFlowImpl, which is why the suppressions are
 * needed. init seeds the replay slot, and value and addValue both read that slot under the flow's
 * lock, so starting from 5, addValue(3) emits 8 without another addValue interleaving.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow

/**
 * Счётчик на StateFlow. DROP_OLDEST — эмиссия никогда не приостанавливается.
 */
private class CounterStateFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, 1, BufferOverflow.DROP_OLDEST), StateFlow<Int> {
    init { tryEmit(initialValue) }
    override val value: Int
        get() = synchronized(this) { lastReplayedLocked as Int }
    fun addValue(delta: Int): Boolean = synchronized(this) {
        tryEmit((lastReplayedLocked as Int) + delta)
    }
}

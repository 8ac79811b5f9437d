/*
 * Delivers one-off UI effects through a shared flow with a replay and extra buffer of 100 each.
 * Submitted effects are held back until someone collects, and the replay lets later collectors
 * receive up to 100 recent effects.
 */
package app.uimessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class UiEffects<T>(private val scope: CoroutineScope) {
    private val effectChannel: MutableSharedFlow<T> = MutableSharedFlow(100, 100)

    init {
        // Drops replayed effects when the first observed subscriber count is zero
        scope.launch {
            effectChannel.subscriptionCount.take(1).collect {
                if (it == 0) {
                    effectChannel.resetReplayCache()
                }
            }
        }
    }

    val effects: Flow<T> = effectChannel

    fun submit(effect: T) {
        // Waits for a subscriber before emitting
        scope.launch {
            // Only the launched coroutine suspends here; submit itself returns at once.
            effectChannel.subscriptionCount.filter { it > 0 }.first()
            effectChannel.emit(effect)
        }
    }
}

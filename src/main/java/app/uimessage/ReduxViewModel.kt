/*
 * Holds one state in a StateFlow, changed only by reducer functions, and exposes it as StateFlow
 * or LiveData.
 */
package app.uimessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class ReduxViewModel<S>(initialState: S) : ViewModel() {

    private val state = MutableStateFlow(initialState)
    private val mutex = Mutex()

    /**
     * Each collected item is reduced in turn through setState.
     */
    protected suspend fun <T> Flow<T>.collectAndReduce(reducer: S.(T) -> S) = collect {
        setState { reducer(it) }
    }

    fun getState() = state.asStateFlow()
    fun getLiveState() = state.asLiveData()

    protected suspend fun setState(reducer: S.() -> S) {
        // The lock makes read-then-write atomic, so concurrent reducers never overwrite each
        // other's updates.
        mutex.withLock {
            state.value = state.value.reducer()
        }
    }
}

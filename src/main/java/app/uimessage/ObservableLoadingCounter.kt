/*
 * Keeps the load total in an AtomicInteger and publishes each new total to a StateFlow; loading is
 * true above zero, e.g. two increments then one decrement.
 */
package app.uimessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import java.util.concurrent.atomic.AtomicInteger

internal class ObservableLoadingCounter {
    private val count = AtomicInteger()
    private val countState = MutableStateFlow(count.get())

    val loading: Flow<Boolean> = countState.map { it > 0 }

    fun increment() {
        countState.value = count.incrementAndGet()
    }

    fun decrement() {
        countState.value = count.decrementAndGet()
    }
}

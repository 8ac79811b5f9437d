package app.flow.initial

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop

/**
 * Collecting this directly includes the initial value; replay() skips it.
 */
class ReplayFlow<T>(private val upstream: Flow<T>) : Flow<T> by upstream {

    // Skips the initial value emitted when collection starts.
    fun replay(): Flow<T> = upstream.drop(1)
}

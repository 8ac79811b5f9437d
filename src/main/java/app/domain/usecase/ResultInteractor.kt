/*
 * Returns doWork's result either by suspending in execute or as a single-value Flow.
 */
package app.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class ResultInteractor<in P, R : Any> {
    suspend fun execute(params: P): R {
        return doWork(params)
    }

    fun executeAsFlow(params: P): Flow<R> {
        return flow { emit(doWork(params)) }
    }

    protected abstract suspend fun doWork(params: P): R
}

/*
 * Subclasses implement buildFlow, and execute returns the Flow built from params.
 */
package app.domain.usecase

import kotlinx.coroutines.flow.Flow

abstract class FlowUseCase<in PARAMS, T> {
    fun execute(params: PARAMS): Flow<T> = buildFlow(params)
    protected abstract fun buildFlow(params: PARAMS): Flow<T>
}

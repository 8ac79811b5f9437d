/*
 * Runs side-effecting work either directly through execute or as a flow of LoadStatus progress
 * events.
 */
package app.domain.usecase

import app.uimessage.LoadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

abstract class Interactor<in P> {
    suspend fun execute(params: P) {
        return doWork(params)
    }

    /**
     * Emits Started, runs doWork, then emits Finished; an exception thrown upstream is caught and
     * emitted as Failed instead of propagating.
     */
    fun executeAsFlow(params: P): Flow<LoadStatus> {
        return flow<LoadStatus> {
            emit(LoadStatus.Started)
            doWork(params)
            emit(LoadStatus.Finished)
        }.catch { exception ->
            emit(LoadStatus.Failed(exception))
        }
    }

    protected abstract suspend fun doWork(params: P)
}

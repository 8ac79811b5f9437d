/*
 * Polls the running checker on a fixed interval and emits every result, repeated values included,
 * until the collecting coroutine is no longer active.
 */
package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class ObserveAlarmRunningState(
    private val alarmRunningChecker: AlarmRunningChecker,
) : ObservableInteractor<ObserveAlarmRunningState.RunningParams, Boolean>() {
    override fun buildFlow(params: RunningParams): Flow<Boolean> {
        return flow {
            while (true) {
                emit(alarmRunningChecker.isRunning())
                // With delayMillis 1000 the first value is emitted at once and the checker is read
                // about once per second after that.
                delay(params.delayMillis)
                if (currentCoroutineContext().isActive.not()) {
                    return@flow
                }
            }
        }
    }

    class RunningParams(
        val delayMillis: Long,
    )
}

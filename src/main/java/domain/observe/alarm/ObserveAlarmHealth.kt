/*
 * Passes the health checker's boolean flow through unchanged as an interactor; the Unit parameter
 * plays no part.
 */
package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import domain.alarm.AlarmHealthChecker
import kotlinx.coroutines.flow.Flow

class ObserveAlarmHealth(
    private val alarmHealthChecker: AlarmHealthChecker,
) : ObservableInteractor<Unit, Boolean>() {
    override fun buildFlow(params: Unit): Flow<Boolean> {
        return alarmHealthChecker.isHealthy()
    }
}

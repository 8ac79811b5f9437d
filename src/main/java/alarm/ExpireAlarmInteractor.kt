/*
 * Marks an alarm as expired by storing a copy of the given AlarmTime whose state is EXPIRED; the
 * DAO is fetched from its Provider on each run.
 */
package alarm

import app.domain.usecase.Interactor
import logging.Logger
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

class ExpireAlarmInteractor(
  private val dao: Provider<AlarmTimeDao>,
  private val logger: Logger,
) : Interactor<AlarmTime>() {
  override suspend fun doWork(params: AlarmTime) {
    logger.log("Alarm => doWork(), params: $params")
    dao.get().insertOrUpdate(params.copy(state = AlarmTimeState.EXPIRED))
  }
}

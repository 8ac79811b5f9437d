/*
 * Records a missed alarm: it logs the alarm, then saves a copy with missedCount raised by one,
 * state MISSED and the time reset to now.
 */
package alarm

import app.domain.usecase.Interactor
import logging.Logger
import dagger.Lazy
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

        class MarkAlarmAsMissedInteractor(
            private val dao: Lazy<AlarmTimeDao>,
            private val logger: Logger,
        ) : Interactor<AlarmTime>() {
            override suspend fun doWork(params: AlarmTime) {
                logger.e("Alarm =>  ${formatAlarmTime(params)}")
                // Other fields are carried over from params, and the new time is the current clock
                // plus 2 ms, so at 1000 ms it becomes 1002.
                params.copy(
                    missedCount = params.missedCount + 1,
                    state = AlarmTimeState.MISSED,
                    alarmTimeMs = System.currentTimeMillis() + 2
                ).let {
                    dao.get().insertOrUpdate(it)
                }
            }
        }

/*
 * Switches the earliest overdue active alarm to PLAYING: doWork takes the first list emitted by
 * the DAO's flow, chooses the alarm, logs it and saves a PLAYING copy.
 */
package alarm

import app.domain.usecase.Interactor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Logger
import dagger.Lazy
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

    class MarkAlarmAsPlayingInteractor(
        private val dao: Lazy<AlarmTimeDao>,
        private val logger: Logger,
    ) : Interactor<Long>() {

        private val activeStates =
            listOf(AlarmTimeState.SET, AlarmTimeState.PLAYING, AlarmTimeState.SNOOZED)

        /**
         * The time must be strictly before nowMs and the state active; for example, times 100 and
         * 50 with now 120 yield the one at 50.
         */
        private fun List<AlarmTime>.earliestDueAt(nowMs: Long): AlarmTime? =
            filter { it.state in activeStates && it.alarmTimeMs < nowMs }
                .minByOrNull { it.alarmTimeMs }

        override suspend fun doWork(now: Long) {
            // Throws IllegalStateException if no active alarm is due, so nothing is logged or
            // written then.
            checkNotNull(
                dao.get().observeAll()
                    .map { alarms -> alarms.earliestDueAt(now) }
                    .first()
            ).let {
                    logger.e("Alarm =>  ${formatAlarmTime(it)}")
                    it.copy(
                        state = AlarmTimeState.PLAYING
                    ).let {
                        dao.get().insertOrUpdate(it)
                    }
                }
        }
    }

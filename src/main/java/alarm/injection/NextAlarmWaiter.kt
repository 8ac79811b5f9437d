package alarm.injection

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.filter
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import domain.observe.alarm.ObserveNearestAlarm

class NextAlarmWaiter(
    private val observeNearestAlarm: ObserveNearestAlarm,
    private val appPreferences: AppPreferences,
    private val logger: Logger,
    private val now: () -> Long,
) {

    /**
     * Uses System.currentTimeMillis as the clock.
     */
    constructor(
        observeNearestAlarm: ObserveNearestAlarm,
        appPreferences: AppPreferences,
        logger: Logger,
    ) : this(observeNearestAlarm, appPreferences, logger, { System.currentTimeMillis() })

    /**
     * Only alarms due within waitAlarmServiceTimeout of now() satisfy filter's predicate, and both are
     * read again for each value. For example, with now 1000 and timeout 60000, an alarm at 50000
     * matches.
     */
    fun observe(): Flow<AlarmTime?> = AlarmFlow(
        observeNearestAlarm.observe()
            .onStart {
                logger.e("Alarm => Start observing nearest alarm")
            }
    )
        .filter { alarmTime ->
            alarmTime != null && alarmTime.alarmTimeMs < now() + appPreferences.waitAlarmServiceTimeout
        }
        .filterNotNull()

    fun refresh() {
        observeNearestAlarm.submit(Unit)
    }

    private class AlarmFlow(private val upstream: Flow<AlarmTime?>) : Flow<AlarmTime?> {
        override suspend fun collect(collector: FlowCollector<AlarmTime?>) {
            upstream.collect(AlarmFilterCollector(collector))
        }

        // Passes on empty values and alarms not set with an external alarm
        private class AlarmFilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // Unchecked cast. AlarmFlow only creates this class with T = AlarmTime?.
                val time = value as AlarmTime?
                if (time == null || time.setWithExternalAlarm == false) {
                    downstream.emit(value)
                }
            }
        }
    }
}

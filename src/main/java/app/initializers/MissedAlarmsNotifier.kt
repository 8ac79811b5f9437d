/*
 * Watches the DAO's stream of missed alarms once the app starts and posts one info notification
 * for each missed alarm. initialize launches a coroutine in the app scope. That coroutine wraps
 * the DAO flow in MissedAlarmsFlow, which drops empty lists, applies distinctUntilChanged and
 * collects with MissedAlarmsCollector. The collector logs each list and hands every alarm to the
 * notification manager. The lazy DAO and the providers are only resolved once that coroutine runs.
 */
package app.initializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger
import notifications.AppNotificationManager
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

class MissedAlarmsNotifier(
    private val dao: dagger.Lazy<AlarmTimeDao>,
    private val logger: javax.inject.Provider<Logger>,
    private val appNotificationManager: javax.inject.Provider<AppNotificationManager>,
) : Initializer {

    override fun initialize(app: App) {
        app.appScope.launch {
            val source = dao.get().observeMissed()
            // Empty lists are filtered out before distinctUntilChanged, so if the DAO emits [A],
            // then [], then [A], the second [A] equals the last value passed on and no duplicate
            // notifications appear.
            val flow = MissedAlarmsFlow(source).distinctUntilChanged()
            flow.collect(
                MissedAlarmsCollector(
                    this@MissedAlarmsNotifier,
                    this
                )
            )
        }
    }

    class MissedAlarmsCollector(
        private val notifier: MissedAlarmsNotifier,
        private val scope: CoroutineScope,
    ) : FlowCollector<List<AlarmTime>> {

        override suspend fun emit(value: List<AlarmTime>) {
            notifier.logger.get().log("Alarm => missed list: ${value.map { formatAlarmTime(it) }}")
            value.forEach { time ->
                runCatching {
                    // Each alarm has its own runCatching, so a failure for one entry is logged and
                    // the loop goes on with the rest. The row id is the hash of time, schedule id,
                    // team name and index joined into one string, widened from Int to Long, so the
                    // same fields give the same id.
                    notifier.appNotificationManager.get().showInfoNotification(
                        rowId = (time.alarm.time.toString() + time.scheduleId + time.teamName + time.index).hashCode().toLong(),
                        alarmTime = time
                    )
                }.onFailure {
                    notifier.logger.get()
                        .error("Alarm => Error creating missed alarm notification: ${formatAlarmTime(time)}", it)
                }
            }
        }
    }

    // Passes on only non-empty lists of missed alarms.
    class MissedAlarmsFlow(
        private val source: Flow<List<AlarmTime>>,
    ) : Flow<List<AlarmTime>> {

        override suspend fun collect(collector: FlowCollector<List<AlarmTime>>) {
            source.collect(
                NonEmptyAlarmsCollector(collector)
            )
        }

        class NonEmptyAlarmsCollector(
            private val collector: FlowCollector<List<AlarmTime>>,
        ) : FlowCollector<List<AlarmTime>> {

            override suspend fun emit(value: List<AlarmTime>) {
                if (value.isNotEmpty()) {
                    collector.emit(value)
                }
            }
        }
    }
}

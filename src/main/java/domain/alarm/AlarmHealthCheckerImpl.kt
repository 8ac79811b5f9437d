/*
 * Reports whether alarms can fire reliably by combining three system-status flows with an
 * alarm-preference change signal, on the default dispatcher. Any new value from any source
 * re-evaluates the result. When alarms are disabled in preferences, the result is true whatever
 * the permission checks say.
 */
package domain.alarm

import app.common2.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import logging.Logger
import pro.lanrorio.shiftschedule.data.AppNotificationChannel
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.system.BatteryOptimizationRepository
import pro.lanrorio.shiftschedule.repository.system.ExactAlarmRepository
import pro.lanrorio.shiftschedule.repository.system.NotificationsEnabledRepository

class AlarmHealthCheckerImpl(private val batteryOptimizationRepository: BatteryOptimizationRepository, private val alarmPreferences: AlarmPreferences, private val canScheduleExactAlarmRepository: ExactAlarmRepository, private val notificationsEnabledRepository: NotificationsEnabledRepository, private val appCoroutineDispatchers: AppDispatchers, private val logger: Logger) : AlarmHealthChecker {
    override fun isHealthy(): Flow<Boolean> {
        val ignoringBatteryOptimization = batteryOptimizationRepository.isIgnoringBatteryOptimizations(3000)
        val canShowExactAlarm = canScheduleExactAlarmRepository.canScheduleExactAlarm()
        val notificationChannelsId = listOf(AppNotificationChannel.PLAY_ALARM, AppNotificationChannel.NEXT_ALARM).map { it.id }
        val notificationsEnable = notificationsEnabledRepository.isNotificationEnabled(notificationChannelsId, 3000)
        // combine emits only once all four flows have produced a value; the preference flow's
        // value is ignored and serves only to trigger re-reading enableAlarms.
        return combine(ignoringBatteryOptimization, canShowExactAlarm, notificationsEnable, alarmPreferences.alarmChangedFlow()) { ignoring, canShowExact, notifications, _ ->
            logger.debug("ignoringBatteryOptimization: $ignoring, canShowExactAlarm: $canShowExact, notificationsEnable: $notifications")
            var state = true
            val enableAlarms = alarmPreferences.enableAlarms
            if (enableAlarms) {
                // Each pair's second element must be true for every returned channel, and all
                // returns true on an empty list.
                state = ignoring && canShowExact && notifications.all { it.second }
                logger.e("Is alarm healthy: $state")
            }
            state
        }.flowOn(appCoroutineDispatchers.defaultDispatcher)
    }
}

/*
 * Merges four system-setting sources into a list of permission states, rebuilt whenever any source
 * changes once all of them have emitted. The combining work runs on the default dispatcher. Each
 * emission is a new list whose entries keep the same order.
 */
package domain.observe.alarm

import app.common2.AppDispatchers
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import pro.lanrorio.shiftschedule.data.AppNotificationChannel
import pro.lanrorio.shiftschedule.repository.system.BatteryOptimizationRepository
import pro.lanrorio.shiftschedule.repository.system.CanDrawOverlaysRepository
import pro.lanrorio.shiftschedule.repository.system.ExactAlarmRepository
import pro.lanrorio.shiftschedule.repository.system.NotificationsEnabledRepository
import pro.lanrorio.shiftschedule.repository.system.observeCanDrawOverlays
import pro.lanrorio.shiftschedule.repository.system.observeIgnoringBatteryOptimization
import pro.lanrorio.shiftschedule.repository.system.observeNotificationsEnabled

class ObserveAlarmSystemSettings(
    private val batteryOptimizationRepository: BatteryOptimizationRepository,
    private val canScheduleExactAlarmRepository: ExactAlarmRepository,
    private val notificationsEnabledRepository: NotificationsEnabledRepository,
    private val canDrawOverlaysRepository: CanDrawOverlaysRepository,
    private val appCoroutineDispatchers: AppDispatchers,
) : ObservableInteractor<Unit, List<PermissionState>>() {
    override fun buildFlow(params: Unit): Flow<List<PermissionState>> {
        // Only these two alarm channels count toward notification availability.
        val channelIds = listOf(AppNotificationChannel.PLAY_ALARM, AppNotificationChannel.NEXT_ALARM).map { it.id }
        // In the lambda, the arguments follow the order in which the four flows are listed.
        return combine(
            batteryOptimizationRepository.observeIgnoringBatteryOptimization(),
            canScheduleExactAlarmRepository.canScheduleExactAlarm(),
            notificationsEnabledRepository.observeNotificationsEnabled(channelIds),
            canDrawOverlaysRepository.observeCanDrawOverlays(),
        ) { batteryOptimization, exactAlarm, notificationsEnabled, canDrawOverlays ->
            val canUseNotifications = notificationsEnabled.all { it.second }
            // The order is fixed: notification, battery optimization, exact alarm, overlay.
            // Nothing here removes repeated lists with unchanged states.
            listOf(
                PermissionState.NotificationState(canUseNotifications),
                PermissionState.BatteryOptimizationState(batteryOptimization),
                PermissionState.ExactAlarmState(exactAlarm),
                PermissionState.OverlayState(canDrawOverlays)
            )
        }.flowOn(appCoroutineDispatchers.defaultDispatcher)
    }

}

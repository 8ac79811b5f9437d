/*
 * Turns three permission checkers' live boolean states into one block for the first failing check,
 * or null when all pass. Before collection starts, each checker is asked to run with the same
 * delay. Only changed results move on, and a slow collector sees just the latest one.
 */
package domain.observe.alarm

import alarm.battery.CheckIgnoringBatteryOptimization
import alarm.notifications.CheckFullScreenIntentEnabled
import alarm.notifications.CheckNotificationsEnabled
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

class ObserveAlarmPermissions(
    private val checkNotificationsEnabled: CheckNotificationsEnabled,
    private val checkFullScreenIntentEnabled: CheckFullScreenIntentEnabled,
    private val checkIgnoringBatteryOptimization: CheckIgnoringBatteryOptimization,
) : ObservableInteractor<ObserveAlarmPermissions.PermissionParams, AlarmPermissionBlock?>() {
    override fun buildFlow(params: PermissionParams): Flow<AlarmPermissionBlock?> {
        // combine emits nothing until each of the three sources has emitted once, then
        // re-evaluates on every later change from any of them.
        return combine(
            checkNotificationsEnabled.observe(),
            checkFullScreenIntentEnabled.observe(),
            checkIgnoringBatteryOptimization.observe(),
        ) { cNotificationEnabled, cFullScreenEnable, batteryOptimization ->
            when {
                // Order sets priority: with notifications and battery optimization both failing,
                // only NoNotificationAllowed is reported.
                cNotificationEnabled.not() -> {
                    AlarmPermissionBlock.NoNotificationAllowed
                }

                cFullScreenEnable.not() -> {
                    AlarmPermissionBlock.NoFullScreenIntentAllowed
                }

                batteryOptimization.not() -> {
                    AlarmPermissionBlock.NoIgnoreBatteryAllowed
                }

                else -> null
            }
        }.distinctUntilChanged()
            .onStart {
                // onStart runs these submissions before the upstream combine is collected, each
                // with params.delayMillis.
                checkIgnoringBatteryOptimization.submit(CheckIgnoringBatteryOptimization.Params(params.delayMillis))
                checkNotificationsEnabled.submit(CheckNotificationsEnabled.Params(params.delayMillis))
                checkFullScreenIntentEnabled.submit(CheckFullScreenIntentEnabled.Params(delayMillis = params.delayMillis))
            }
            .conflate()
    }

    class PermissionParams(val delayMillis: Long = 3000)
}

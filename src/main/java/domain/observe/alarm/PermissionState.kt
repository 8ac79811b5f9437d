/*
 * One entry per setting, each holding an enabled flag; these are not data classes, so instances
 * compare by identity.
 */
package domain.observe.alarm

sealed interface PermissionState {
    class NotificationState(val enabled: Boolean) : PermissionState
    class BatteryOptimizationState(val enabled: Boolean) : PermissionState
    class ExactAlarmState(val enabled: Boolean) : PermissionState
    class OverlayState(val enabled: Boolean) : PermissionState
}

/*
 * Reasons alarms can't work; ObserveAlarmPermissions emits only the first three, and null means
 * none apply.
 */
package domain.observe.alarm

sealed interface AlarmPermissionBlock {
    data object NoNotificationAllowed : AlarmPermissionBlock
    data object NoFullScreenIntentAllowed : AlarmPermissionBlock
    data object NoIgnoreBatteryAllowed : AlarmPermissionBlock
    data object NoSetExactAlarmAllowed : AlarmPermissionBlock
}

/*
 * Holds the alarm-settings screen data; its defaults describe the loading state shown before any
 * source has emitted.
 */
package app.alarm.settings

import domain.observe.alarm.PermissionState
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem

data class AlarmSystemSettingsViewState(
    val isLoading: Boolean = true,
    val isAlarmEnabled: Boolean = false,
    val items: List<PermissionState> = emptyList(),
    val appStatus: List<AppStatusItem> = emptyList()
)

/*
 * Exposes createViewState as a callable object, so callers write ViewStateFactory(...) with all
 * seven screen inputs in one call.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlin.Pair
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.ui.calendar.AlarmsEnabled
import pro.lanrorio.ui.calendar.InActionMode

private object ViewStateFactory {
    /**
     * Arguments are forwarded in the same order; selection, shift, action mode and alarms may be
     * null, while appStatus and the dialog flag are required.
     */
    suspend operator fun invoke(
        isReadOnly: Boolean,
        selectedDataOfCurrentSchedule: Pair<Schedule, String>?,
        predefinedShifts: DateShift?,
        inActionMode: InActionMode?,
        alarms: Pair<Long, AlarmsEnabled>?,
        appStatus: AppStatusViewState,
        notificationDialogShow: Boolean
    ) = createViewState(
        isReadOnly,
        selectedDataOfCurrentSchedule,
        predefinedShifts,
        inActionMode,
        alarms,
        appStatus,
        notificationDialogShow
    )
}

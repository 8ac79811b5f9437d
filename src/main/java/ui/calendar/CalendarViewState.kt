/*
 * Immutable state of the calendar screen, with defaults for an empty, not-loading screen.
 */
package ui.calendar

import androidx.compose.runtime.Stable
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Stable
data class CalendarViewState(
    val isFirebaseUser: Boolean = false,
    val scheduleHasId: Boolean = false,
    val loading: Boolean = false,
    val selectedShift: Shift? = null,
    val teamName: String = "",
    val inActionMode: ActionModeState? = null,
    val uiEffect: Pair<Long, CalendarEffect>? = null,
    val scheduleName: String = "",
    val appStatus: AppStatusViewState = AppStatusViewState()
)

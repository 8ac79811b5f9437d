/*
 * Wraps a fixed count and active flag, set at construction, into an ActionModeViewState, paired
 * with the two shift lists passed on each call.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import calendarstate.ActionModeViewState
import pro.lanrorio.shiftschedule.data.Shift

internal class ActionModeViewStateBuilder(
    private val count: Int,
    private val isActive: Boolean
) {
    suspend operator fun invoke(shifts: List<Shift>, extra: List<Shift>): ActionModeViewState = ActionModeViewState(count, isActive, shifts to extra)
}

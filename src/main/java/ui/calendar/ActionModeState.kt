package ui.calendar

import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Action mode as the calendar shows it: the number of selected dates, whether the changes made in
 * action mode can be undone, and the template shifts offered for the selection.
 */
data class ActionModeState(
    val count: Int,
    val canUndo: Boolean,
    val shifts: List<Shift>,
)

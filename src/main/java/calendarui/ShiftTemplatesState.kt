package calendarui

import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * What the calendar's templates bar shows: whether action mode is on, the template shifts, and
 * whether the schedule differs from the one saved when action mode started.
 */
data class ShiftTemplatesState(
    val actionMode: Boolean,
    val shifts: List<Shift>,
    val hasChanges: Boolean,
)

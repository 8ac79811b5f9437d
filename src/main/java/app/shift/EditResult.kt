package app.shift

import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Result of editing a shift.
 */
data class EditResult(
    val shift: Shift,
    val addToTemplate: Boolean
)

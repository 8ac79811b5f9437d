/*
 * Pairs the shared shift column order with per-team count rows aligned to it.
 */
package app.schedule.table

import pro.lanrorio.shiftschedule.data.schedule.Shift

internal data class ShiftGridWithHeaders(
    val headers: List<Shift>,
    val shiftsGrid: Map<String, List<Pair<Int, Shift>>>,
)

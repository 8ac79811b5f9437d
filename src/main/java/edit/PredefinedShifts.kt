/*
 * Builds the list of shifts a schedule offers by joining its pattern shifts with every team's
 * shift values. The work runs on the given dispatcher, and entries that match except for their
 * type are merged into one.
 */
package edit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType

suspend fun getAvailableShifts(schedule: Schedule, dispatcher: CoroutineDispatcher): List<Shift> =
    withContext(dispatcher) {
        val userPredefinedShifts =
            schedule.pattern
        val teamPredefinedShifts =
            schedule.teams.flatMap { it.shifts.map { it.value } }
        // Shifts that differ only in their type count as the same shift
        return@withContext (userPredefinedShifts + teamPredefinedShifts).distinctBy {
            // distinctBy keeps the first match, so a pattern entry wins over an equal team entry.
            it.copy(type = ShiftType.PATTERN)
        }
    }

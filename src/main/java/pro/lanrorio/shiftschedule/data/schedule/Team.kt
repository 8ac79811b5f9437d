/*
 * Holds a team's per-day shifts as an immutable parcelable value, keyed by Julian day number
 * written as a string; edits return new copies, and stored shifts always get INDIVIDUAL type.
 */
package pro.lanrorio.shiftschedule.data.schedule

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Team(
    val name: String,
    val shortName: String = "",
    val startDate: Int = 0,
    val shifts: Map<String, Shift> = mapOf()
) : Parcelable {

    init {
        // Building a Team with a non-INDIVIDUAL shift or a blank name throws
        // IllegalStateException.
        shifts.values.forEach { check(it.type == ShiftType.INDIVIDUAL) { "ShiftType should be INDIVIDUAL for all shifts in map" } }
        check(name.isNotBlank()) { "Name must not be blank" }
    }

    fun getShift(julianDay: Int): Shift? {
        return shifts[julianDay.toString()]?.copy(type = ShiftType.INDIVIDUAL)
    }

    fun putShift(julianDay: Int, shift: Shift): Team {
        // toMap keeps the last pair for a key, so putting day 5 again replaces its shift.
        return copy(shifts = (shifts.toList() + Pair(julianDay.toString(), shift.copy(type = ShiftType.INDIVIDUAL))).toMap())
    }

    fun removeShift(julianDay: Int): Team {
        val modifiableShiftsMap = shifts.toMutableMap()
        modifiableShiftsMap.remove(julianDay.toString())
        return copy(shifts = modifiableShiftsMap)
    }

}

/*
 * Immutable team whose shifts are keyed by the Julian day's string, e.g. day 2459000 under
 * "2459000"; putShift and removeShift return changed copies, and each stored shift is typed
 * INDIVIDUAL.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Team(
    val name: String = "",
    val shortName: String = "",
    val startDate: JulianDay = 0,
    val shifts: Map<String, Shift> = mapOf(),
) : Parcelable {

    init {
        for (shift in shifts.values) {
            // Any other type throws IllegalArgumentException at construction; putShift re-types
            // its shift first, so the copy it builds always passes this check.
            require(shift.type == ShiftType.INDIVIDUAL) { "ShiftType should be INDIVIDUAL for all shifts in map" }
        }
    }

    fun getShift(julianDay: JulianDay): Shift? {
        return shifts[julianDay.toString()]
            ?.copy(type = ShiftType.INDIVIDUAL)
    }

    fun putShift(julianDay: JulianDay, shift: Shift): Team {
        return copy(
            shifts = shifts + Pair(
                julianDay.toString(),
                shift.copy(type = ShiftType.INDIVIDUAL)
            )
        )
    }

    fun removeShift(julianDay: JulianDay): Team {
        return copy(shifts = shifts - julianDay.toString())
    }
}

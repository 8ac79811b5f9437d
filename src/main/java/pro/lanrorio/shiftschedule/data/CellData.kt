/*
 * Holds everything one calendar day cell displays. Every property has a default, so CellData()
 * gives an empty cell, and @Stable lets Compose skip recomposition when equal instances are
 * passed.
 */
package pro.lanrorio.shiftschedule.data

import androidx.compose.runtime.Stable

@Stable
data class CellData(
    val cellJulianDay: Int = 0,
    val dateText: String = "",
    val isSelected: Boolean = false,
    val color: Int = 0,
    val indicatorText: String = "",
    val isCurrentMonth: Boolean = false,
    val isToday: Boolean = false,
    val isPayment: Boolean = false,
    val isWeekEnd: Boolean = false,
    val holidayText: String = "",
    val hasAlarm: Boolean = false,
    val hasNote: Boolean = false,
    val isIndividual: Boolean = false,
    val paymentDays: Boolean = false,
)

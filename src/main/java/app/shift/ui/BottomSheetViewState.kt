/*
 * Immutable snapshot that the bottom sheet renders, whose defaults describe today with no shift,
 * no colour, an empty date string and empty lists.
 */
package app.shift.ui

import app.common2.DateUtils2
import pro.lanrorio.shiftschedule.data.PaymentDay

data class BottomSheetViewState(
    val julianDay: Int = DateUtils2.todayJulian(),
    val alarmText: String? = null,
    val color: Int = 0,
    val durationText: String? = null,
    val julianDayFormatted: String = "",
    val note: String? = null,
    val payDays: List<PaymentDay> = listOf(),
    val workingTeams: List<WorkingTeam> = listOf()
)

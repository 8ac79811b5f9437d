package calendar3

import java.time.DayOfWeek

fun toDayOfWeek(calendarDay: Int): DayOfWeek = mapCalendarDay(calendarDay)

// Converts a java.util.Calendar day constant (Sunday = 1) to a DayOfWeek.
private fun mapCalendarDay(calendarDay: Int): DayOfWeek {
    // Calendar Monday 2 gives 1, which is MONDAY. Sunday 1 gives 0, which needs the special case.
    val offset = (calendarDay + 6) % 7
    return if (offset == 0) DayOfWeek.SUNDAY else DayOfWeek.of(offset)
}

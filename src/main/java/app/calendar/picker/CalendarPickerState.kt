/*
 * Snapshot for the picker: account-grouped calendars and the selected calendar id.
 */
package app.calendar.picker

import pro.lanrorio.shiftschedule.data.gc.GcCalendar

class CalendarPickerState(
        val calendars: List<Pair<String, List<GcCalendar>>> = emptyList(),
        val selection: Long? = null,
)

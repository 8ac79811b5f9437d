/*
 * Turns the repository's calendar stream into picker states by pairing each grouped calendar list
 * with the current selection. combine emits a new state whenever either the calendars or the
 * selected id change.
 */
package app.calendar.picker

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.gc.GcCalendar
import pro.lanrorio.shiftschedule.repository.gc.GcCalendarRepository

class CalendarPickerViewModel(
    calendarRepository: GcCalendarRepository
) : ViewModel() {
    /**
     * Starts as null, so the first state has no selection until an id is set.
     */
    private val selectedId = MutableStateFlow<Long?>(null)

    // Calendars grouped by account name, in first-seen order.
    val state = calendarRepository.getCalendars()
        .map { it.groupBy(GcCalendar::accountName).toList() }
        .combine(selectedId) { calendars, id -> CalendarPickerState(calendars, id) }

    fun selectCalendar(id: Long) {
        selectedId.value = id
    }

    fun onCalendarClicked(id: Long) {
        selectedId.value = id
    }
}

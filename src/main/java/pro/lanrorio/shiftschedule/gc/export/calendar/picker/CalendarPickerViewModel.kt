/*
 * Builds picker state from the repository's calendars, grouped into (account name, calendars)
 * pairs, and a selected id that starts as null and is overwritten by selectDate and
 * setSelectedDate.
 */
package pro.lanrorio.shiftschedule.gc.export.calendar.picker

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.gc.CalendarRepository
import state.CalendarPickerState

class CalendarPickerViewModel(
    calendarRepository: CalendarRepository,
) : ViewModel() {

    private val selectedDate = MutableStateFlow<Long?>(null)

    /**
     * combine emits nothing until getCalendars has emitted once, and after that it emits a new
     * state whenever either source changes.
     */
    val state = combine(
        // Calendars grouped by account name, as (account, calendars) pairs
        calendarRepository.getCalendars().map { calendars -> calendars.groupBy { it.accountName }.toList() },
        selectedDate,
        ::CalendarPickerState,
    )

    fun selectDate(calendarId: Long) {
        selectedDate.value = calendarId
    }

    fun setSelectedDate(calendarId: Long) {
        selectedDate.value = calendarId
    }

}

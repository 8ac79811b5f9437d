/*
 * Holds the state behind a list of schedules: the visible month as a pair of day numbers, a
 * selection holding at most one schedule id, and one-shot events for the screen. Repository
 * schedules arrive as LiveData, and each new emission clears the selection. Publishing, emitting
 * the id and removing all resolve the selected id against the current schedules value, which must
 * already be set.
 */
package pro.lanrorio.shiftschedule.screen.main.all_schedules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui2.SingleLiveEvent
import extensions.CalendarExtensions
import extensions.LiveDataExtensions
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import userschedule.UserScheduleRepository
import utils.DayNumbers

class AllSchedulesViewModel(
    private val userScheduleRepository: UserScheduleRepository,
    private val alarmPreferences: AlarmPreferences
) : ViewModel() {

    private val errors: MutableLiveData<Throwable> = MutableLiveData()
    /**
     * Pair of day numbers for the first and last day of the current month, replaced by setMonth.
     */
    val monthRange = MutableLiveData(DayNumbers.currentMonthFirstDay() to DayNumbers.currentMonthLastDay())

    // Derived from the first day of the visible range
    val monthBounds = LiveDataExtensions.map(monthRange) { (firstDay, _) ->
        val calendar = DayNumbers.calendarOf(firstDay)
        val year = CalendarExtensions.year(calendar)
        val month = CalendarExtensions.month(calendar)
        year to month
    }

    val schedules = userScheduleRepository.schedules
        .onEach { clearSelections() }
        .asLiveData()

    val selections = MutableLiveData<Set<String>>(setOf())
    val scheduleIdEvents = SingleLiveEvent<String>()
    val selectedScheduleEvents = SingleLiveEvent<Schedule>()

    private fun clearSelections() {
        selections.value = setOf()
    }

    private fun selectedId(): String? = selections.value?.firstOrNull()
    private fun findSelectedSchedule(): Schedule? {
        val scheduleId = selectedId()
        // Requires schedules to have emitted at least once; returns null when nothing is selected
        // or the id is no longer in the list.
        return schedules.value!!.firstOrNull { it.id == scheduleId }
    }

    fun publishSelectedSchedule() {
        findSelectedSchedule()?.let { selectedScheduleEvents.value = it }
    }

    fun setMonth(year: Int, month: Int) {
        // Month is zero-based as in Calendar, so month 1 with a 29-day maximum yields the day
        // numbers of day 1 and day 29.
        val start = GregorianCalendar(year, month, 1)
        val monthStart = DayNumbers.dayNumber(start)
        // Mutates the same calendar, so monthStart must be read before this line.
        CalendarExtensions.setDayOfMonth(start, start.getActualMaximum(Calendar.DATE))
        val end = DayNumbers.dayNumber(start)
        monthRange.value = monthStart to end
    }

    fun removeSelectedSchedule() {
        viewModelScope.launch {
            findSelectedSchedule()?.let { schedule ->
                clearSelections()
                removeSchedule(userScheduleRepository, schedule, alarmPreferences)
            }
        }
    }

    fun toggleSelection(scheduleId: String) {
        // Tapping the selected id deselects it; any other id replaces the selection rather than
        // adding to it.
        if (selections.value!!.contains(scheduleId)) clearSelections()
        else selections.value = setOf(scheduleId)
    }

    fun emitSelectedScheduleId() {
        scheduleIdEvents.value = selectedId()
    }
}

/*
 * Tracks date selection as state flows of day numbers: whether multi-select is active, the
 * selected days, the last clicked day and the selection mode, which is also written to
 * preferences. Clicks arrive through onDateClicked. Outside selecting, a click replaces the
 * selection with that one day. While selecting, resolveSelection either grows a contiguous range
 * or toggles the day. Switching to range mode rewrites the list into a full sorted run. selectDate
 * turns selecting on and clearSelection turns it off, so clicks only accumulate between those two
 * calls.
 */
package app.schedule.selection

import app.common2.DateUtils2.todayJulian
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class DateSelectionViewModel(
    private val prefs: AppPreferences
) {
    private val _selecting: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }
    val selecting: StateFlow<Boolean> get() = _selecting
    val selectedDatesState: StateFlow<List<Int>> by lazy { _selectedDates.asStateFlow() }
    private val _selectedDates: MutableStateFlow<List<Int>> by lazy { MutableStateFlow(emptyList()) }
    private val _lastClicked: MutableStateFlow<Int> by lazy { MutableStateFlow(todayJulian()) }
    val lastClicked: StateFlow<Int> by lazy { _lastClicked.asStateFlow() }
    private val _selectionMode: MutableStateFlow<SelectionMode> by lazy { MutableStateFlow(prefs.selectionMode) }
    val selectionMode: StateFlow<SelectionMode> by lazy { _selectionMode.asStateFlow() }

    // When set, the next click while selecting starts from an empty selection.
    private var pendingReset = false

    /**
     * Endpoints may come in either order and both are included, e.g. (5, 3) gives [3, 4, 5].
     */
    private fun rangeDates(firstSelectedDate: Int, lastSelectedDate: Int): List<Int> {
        return (minOf(firstSelectedDate, lastSelectedDate)
                .rangeTo(maxOf(firstSelectedDate, lastSelectedDate)).toList())
    }

    private fun resolveSelection(mode: SelectionMode, clicked: Int, selectedList: List<Int>): List<Int> {
        return when (mode) {
            SelectionMode.RANGE -> {
                // Clicking a day already inside the range collapses it to that day; otherwise the
                // range stretches to cover it, e.g. [3, 4, 5] plus 8 gives 3..8. This reads first
                // and last as the ends, so the list must already be sorted.
                if (clicked in selectedList) listOf(clicked) else {
                    rangeDates(
                        minOf(selectedList.firstOrNull() ?: clicked, clicked),
                        maxOf(selectedList.lastOrNull() ?: clicked, clicked),
                    )
                }
            }
            else -> toggleDate(clicked, selectedList)
        }
    }

    private fun toggleDate(date: Int, selectedList: List<Int>): List<Int> {
        val mutable = selectedList.toMutableList()
        return when {
            // New days are appended at the end, so lists outside range mode are not kept sorted.
            date in mutable -> mutable - date
            else -> mutable + date
        }
    }

    private fun normalizeRange() {
        if (_selectionMode.value == SelectionMode.RANGE) {
            val list = _selectedDates.value.sorted()
            // An empty selection becomes a one-day range on today.
            val first = if (list.isEmpty()) todayJulian() else list.first()
            val last = if (list.isEmpty()) todayJulian() else list.last()
            _selectedDates.value = rangeDates(first, last)
        }
    }

    fun changeSelectionMode(selection: SelectionMode) {
        prefs.selectionMode = selection
        _selectionMode.value = selection
        normalizeRange()
    }

    fun selectDate(date: Int) {
        _selecting.value = true
        _selectedDates.value = listOf(date)
        _lastClicked.value = date
    }

    fun clearSelection() {
        _selecting.value = false
        resetSelectionTo(todayJulian())
    }

    fun observeSelectedDates(): StateFlow<List<Int>> = _selectedDates

    fun onDateClicked(date: Int, selectionMode: SelectionMode) {
        if (_selecting.value) {
            // The flag is cleared here, so it affects only a single click.
            val base = if (pendingReset) { pendingReset = false; emptyList() }
            else selectedDatesState.value
            _selectedDates.value = resolveSelection(selectionMode, date, base)
        } else {
            // Only clicks made while not selecting move lastClicked.
            _lastClicked.value = date
            _selectedDates.value = listOf(date)
        }
    }

    fun setPendingReset(value: Boolean) { pendingReset = value }

    fun resetSelectionTo(julianDay: Int) {
        _selectedDates.value = listOf(julianDay)
        _lastClicked.value = julianDay
    }
}

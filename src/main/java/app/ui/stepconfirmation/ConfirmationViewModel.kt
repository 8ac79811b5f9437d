/*
 * Runs a calendar export request on the view model's scope and publishes the result as a stream of
 * payloads for the UI. exportToCalendar packs its arguments into export params, waits for the use
 * case, and stores the result in a state flow that starts at null. exportState wraps each stored
 * value, including that first null, in an ExportPayload.
 */
package app.ui.stepconfirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import export.ObserveSelectedScheduleAndCalendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.export.ExportToCalendarData

class ConfirmationViewModel(
    private val observeSelectedScheduleAndCalendar: ObserveSelectedScheduleAndCalendar,
) : ViewModel() {

    private val _exportData = MutableStateFlow<ExportToCalendarData?>(null)

    /**
     * Each collector first gets a payload with null data, then one for each new distinct result.
     */
    val exportState: Flow<ExportPayload> = _exportData.map { data ->
        ExportPayload(data = data)
    }

    fun exportToCalendar(
        scheduleId: String,
        team: String,
        startHour: Long,
        stopHour: Int,
        reminderMinutesBefore: Int,
    ) {
        viewModelScope.launch {
            val params = ObserveSelectedScheduleAndCalendar.ExportParams(
                scheduleId,
                team,
                startHour,
                stopHour,
                reminderMinutesBefore
            )
            val data = observeSelectedScheduleAndCalendar.execute(params)
            // A later call replaces the earlier result; with overlapping calls, the last one to
            // finish wins.
            _exportData.value = data
        }
    }
}

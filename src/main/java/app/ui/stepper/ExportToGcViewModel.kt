/*
 * Holds the export action: it turns the five wizard selections into an ExportParams and passes it
 * to the enqueuer.
 */
package app.ui.stepper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import export.ExportToGcEnqueuer
import kotlinx.coroutines.launch

class ExportToGcViewModel(
    private val exportToGcInteractor: ExportToGcEnqueuer,
) : ViewModel() {
    fun export(
        calendarId: Long,
        scheduleId: String,
        team: String,
        begin: Int,
        end: Int,
    ) {
        // export returns at once; the enqueue runs in viewModelScope and is cancelled if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            exportToGcInteractor.execute(
                ExportToGcEnqueuer.ExportParams(
                    scheduleId = scheduleId,
                    teamName = team,
                    calendarId = calendarId,
                    beginDate = begin,
                    endDate = end,
                ),
            )
        }
    }
}

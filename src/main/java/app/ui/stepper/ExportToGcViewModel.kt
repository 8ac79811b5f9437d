package app.ui.stepper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import export.ExportToGcEnqueuer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ExportToGcViewModel(
    private val exportToGcInteractor: ExportToGcEnqueuer,
) : ViewModel() {
    /**
     * Returns at once. The enqueue runs in viewModelScope and is cancelled if the ViewModel is
     * cleared first.
     */
    fun export(
        calendarId: Long,
        scheduleId: String,
        team: String,
        begin: Int,
        end: Int,
    ) {
        viewModelScope.launch {
            // first() suspends for one emission, then stops collecting.
            exportToGcInteractor.enqueue(
                ExportToGcEnqueuer.ExportParams(
                    sid = scheduleId,
                    team = team,
                    calendarName = calendarId,
                    begin = begin,
                    end = end,
                ),
            ).first()
        }
    }
}

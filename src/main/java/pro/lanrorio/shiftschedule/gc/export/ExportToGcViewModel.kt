/*
 * Starts an export through ExportToGcInteractor, collecting the returned flow in viewModelScope so
 * the work stops when the view model is cleared.
 */
package pro.lanrorio.shiftschedule.gc.export

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import interactor.ExportToGcInteractor
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ExportToGcViewModel(
    private val exportToGcInteractor: ExportToGcInteractor,
) : ViewModel() {

    fun export(
        from: Long,
        scheduleId: String,
        team: String,
        startHour: Int,
        endHour: Int,
    ) {
        viewModelScope.launch {
            // The request takes its arguments in a different order, with from placed after
            // scheduleId and team.
            exportToGcInteractor.export(
                ExportToGcInteractor.Request(
                    scheduleId,
                    team,
                    from,
                    startHour,
                    endHour,
                )
            ).collect()
        }
    }
}

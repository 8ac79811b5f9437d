/*
 * Runs the export lookup on the view-model scope each time startExport is called, and publishes
 * the result as UI state. The use case result goes into a nullable state flow, and uiState wraps
 * every value it holds into an ExportUiState.
 */
package pro.lanrorio.shiftschedule.gc.export.confirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import exportui.ExportUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.export.ExportToCalendarData
import usecase.ObserveSelectedScheduleAndCalendar

class ConfirmationViewModel(
  private val observeSelectedScheduleAndCalendar: ObserveSelectedScheduleAndCalendar,
) : ViewModel() {

  /**
   * Starts as null, so collectors of uiState get an ExportUiState built from null until the first
   * lookup finishes.
   */
  private val exportState = MutableStateFlow<ExportToCalendarData?>(null)

  val uiState: Flow<ExportUiState> = exportState.map { ExportUiState(it) }

  fun startExport(
    scheduleId: String,
    team: String,
    startDate: Long,
    year: Int,
    month: Int,
  ) {
    viewModelScope.launch {
      exportState.value = observeSelectedScheduleAndCalendar(
        ObserveSelectedScheduleAndCalendar.Params(
          scheduleId,
          team,
          startDate,
          year,
          month
        ),
      )
    }
  }
}

/*
 * Saves the schedules picked in a multi-page import wizard and reports progress back through the
 * wizard's last ImportState page. The schedules are read from the last SchedulePage and saved on
 * the default dispatcher, and every write to page state goes through the main dispatcher.
 */
package app.importold

import analytics2.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.AppDispatchers
import domain.schedule.SaveSchedulesInteractor
import domain.schedule.SaveSchedulesInteractor.SaveSchedulesParams
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ImportOldSchedulesViewModel(
  val stepperPages: List<WizardPage>,
  private val dispatchers: AppDispatchers,
  private val saveSchedulesInteractor: SaveSchedulesInteractor,
  private val analytics: Analytics,
): ViewModel() {
  
  fun importOldSchedules() {
    val importState = stepperPages.filterIsInstance<ImportState>().last()
    
    viewModelScope.launch(dispatchers.defaultDispatcher) {
      mainThreadBlock { importState.isLoading.value = true }
      
      val selectedSchedules: List<Schedule> = stepperPages.filterIsInstance<SchedulePage>().last().selectedSchedules.value
      val result = saveSchedulesInteractor.execute(SaveSchedulesParams(selectedSchedules))
      
      // The let block yields Unit rather than null, so the run branch executes only when saving
      // succeeded.
      result.exceptionOrNull()?.let {
        mainThreadBlock { importState.error.value = it.message }
      }
      ?: run {
        mainThreadBlock {
          trackImportOutcome()
          importState.isDataImported.value = true
        }
      }
      
      // Loading is cleared after both the success and the failure path.
      mainThreadBlock { importState.isLoading.value = false }
    }
  }
  
  private suspend fun mainThreadBlock(block: suspend () -> Unit) {
    withContext(context = dispatchers.mainDispatcher) { block() }
  }
  
  private fun trackImportOutcome() {
    // A missing DateRangePage counts as periodic-only.
    val hasNonPeriodic = stepperPages.filterIsInstance<DateRangePage>().lastOrNull()?.needShowDatePicker?.value ?: false
    
    val name = when (hasNonPeriodic) {
      true -> "import_old_done_has_non_periodic"
      false -> "imort_old_done_periodic_only"
    }
    
    analytics.trackNamed(name)
  }
}

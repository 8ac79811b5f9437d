/*
 * Shows the final export step. On entry it asks the confirmation view model to export the schedule
 * to the calendar. It then renders the header and, once the view model's export state holds data,
 * a summary of it, in a scrolling column inside the given padding.
 */
package app.ui.export

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.stepconfirmation.ConfirmationViewModel
import app.ui.stepconfirmation.ExportPayload
import app.ui.ExportDataSummary

@Composable
internal fun StepFinishExport(
  timeMillis: Long,
  scheduleId: String,
  team: String,
  startDay: Int,
  endDay: Int,
  header: @Composable () -> Unit,
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(16.dp)
) {
  val viewModel: ConfirmationViewModel = viewModel()
  // The state starts from a default ExportPayload until the flow emits, and collection pauses
  // while the lifecycle is below started.
  val state by viewModel.exportState.collectAsStateWithLifecycle(ExportPayload())

  // Keyed on the view model, so the export runs once on entry; changed arguments or recompositions
  // alone do not restart it.
  LaunchedEffect(viewModel) {
    viewModel.exportToCalendar(
      scheduleId,
      team,
      timeMillis,
      startDay,
      endDay
    )
  }

  Column(
    modifier = modifier
      .fillMaxSize()
      .padding(values)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.spacedBy(24.dp)
  ) {
    header()
    // The header always shows, but the summary appears only when data is non-null.
    state.data?.let {
      ExportDataSummary(exportData = it, modifier = Modifier.padding(horizontal = 16.dp))
    }
  }
}

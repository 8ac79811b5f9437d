/*
 * Draws the confirmation step of a flow. StepConfirmation starts an export request on a
 * ConfirmationViewModel once, collects its export state, and shows a summary when data arrives. A
 * checkbox reads and writes a confirmation flag owned by the caller. calendarInfo separately lays
 * out a colour dot beside a name and owner.
 */
package app.ui.stepconfirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.lanrorio.shiftschedule.R
import app.calendar.picker.ColorDot
import app.ui.CheckboxWithText
import app.ui.ExportDataSummary

@Composable
fun calendarInfo(
    calendarColor: Long,
    calendarName: String,
    owner: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        ColorDot(Color(calendarColor))
        // weight(1f) gives the text column all width left after the dot, so long names wrap
        // instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = calendarName,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = owner,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun StepConfirmation(
    color: Long,
    scheduleId: String,
    team: String,
    initialWeek: Int,
    additionalWeek: Int,
    confirmation: ConfirmationState,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(16.dp),
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state.
    val viewModel: ConfirmationViewModel = viewModel()
    // The empty ExportPayload is shown until the flow emits; its data is then null, so no summary
    // appears at first.
    val exportDataState by viewModel.exportState.collectAsStateWithLifecycle(
        initialValue = ExportPayload(),
    )

    // Keyed only on viewModel, so the export runs once while this stays in composition; later
    // changes to scheduleId, team or the weeks do not restart it.
    LaunchedEffect(viewModel) {
        viewModel.exportToCalendar(
            scheduleId,
            team,
            color,
            initialWeek,
            additionalWeek,
        )
    }

    // Padding comes before verticalScroll, so it stays fixed around the viewport while the content
    // scrolls inside.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(contentPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        header()

        exportDataState.data?.let { exportData ->
            ExportDataSummary(
                exportData = exportData,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        // The flag lives in the caller's ConfirmationState, so the choice outlives this composable
        // and the caller can read it.
        CheckboxWithText(
            checked = confirmation.isConfirmed.value,
            onConfirmed = { confirmation.isConfirmed.value = it },
            modifier = Modifier.padding(horizontal = 16.dp),
            text = { Text(stringResource(R.string.confirmation_step_label)) },
        )
    }
}

/*
 * Shows old schedules as a checkbox list and keeps the checked schedule ids in a ListPage's
 * selectedSchedules state. ScheduleStepper reads schedules from SelectSchedulesViewModel,
 * ScheduleList maps each row to its schedule id, and the toggle callback rewrites the id list.
 */
package app.schedule.select

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.data.provider.OldScheduleInfo
import app.importold.ListPage

@Composable
fun ScheduleStepper(stepperPage: ListPage) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model.
    val viewModel: SelectSchedulesViewModel = viewModel()
    // Collection pauses while the lifecycle is below STARTED, and the list refreshes whenever the
    // state emits.
    val schedules = viewModel.state.collectAsStateWithLifecycle().value.scheduleInfos
    // A new list is assigned on each toggle so the state change triggers recomposition; checking
    // id 5 on [3] gives [3, 5], and unchecking 3 then gives [5].
    ScheduleList(schedules, selectedSchedules = stepperPage.selectedSchedules.value) { schedule, selected ->
        stepperPage.selectedSchedules.value = if (selected) stepperPage.selectedSchedules.value + schedule else stepperPage.selectedSchedules.value - schedule
    }
}

@Composable
fun ScheduleItem(
    schedule: OldScheduleInfo,
    selected: Boolean,
    onSelectionChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.padding(16.dp),
    ) {
        Text(
            text = schedule.name,
            modifier = Modifier
                .weight(1f)
        )
        Checkbox(checked = selected, onCheckedChange = onSelectionChange)
    }
}

@Composable
fun ScheduleList(
    schedules: List<OldScheduleInfo>,
    selectedSchedules: List<Int>,
    onScheduleSelected: (Int, Boolean) -> Unit
) {
    LazyColumn {
        items(schedules) { schedule ->
            ScheduleItem(
                schedule = schedule,
                selected = selectedSchedules.contains(schedule.id)
            ) {
                onScheduleSelected(schedule.id, it)
            }
        }
    }
}

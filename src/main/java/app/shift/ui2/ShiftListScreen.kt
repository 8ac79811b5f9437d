/*
 * Shows weekday and weekend shift templates in one scrolling column, with a button between the two
 * sections to edit the weekday templates. ShiftListRoute gets a view model from Hilt and collects
 * its pair of lists, which starts as two nulls. It passes the lists to ShiftListContent, along
 * with callbacks that wrap the chosen list or shift in a ScheduleAction for the caller's onAction.
 * populateShiftLists lays out the lazy items in a fixed order, and addShiftSection adds the title
 * and cards for one list. A null list shows up as an empty section.
 */
package app.shift.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringResIds
import edit.PredefinedShiftsViewModel
import ui.calendar.ScheduleAction
import pro.lanrorio.shiftschedule.data.schedule.Shift
import java.util.Locale

@ExperimentalMaterialApi
@Composable
fun ShiftListRoute(
    onAction: (ScheduleAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // hiltViewModel resolves against the nearest ViewModelStoreOwner, so recompositions reuse the
    // same instance rather than creating a new one.
    val viewModel: PredefinedShiftsViewModel = hiltViewModel()
    // The initial value null to null is used until the flow emits, so at first both sections show
    // no title and no cards. Collection pauses whenever the lifecycle drops below STARTED.
    val (weekdayShifts, weekendShifts) = unwrapShiftPair(viewModel.shiftLists.collectAsStateWithLifecycle(null to null))
    ShiftListContent(
        weekdayShifts,
        weekendShifts,
        remember { { list: List<Shift> -> sendTemplateListAction(onAction, list) } },
        remember { { shift: Shift -> sendShiftSelectedAction(onAction, shift) } },
        modifier
    )
}

/**
 * Reading value here, during composition of ShiftListRoute, makes each newly emitted pair
 * recompose the route.
 */
private fun unwrapShiftPair(shiftLists: State<Pair<List<Shift>?, List<Shift>?>>) = shiftLists.value

private fun sendTemplateListAction(
    onAction: (ScheduleAction) -> Unit,
    list: List<Shift>
) {
    // Wraps the whole weekday list in one action, rather than sending one action per shift.
    onAction(ScheduleAction.ShiftListAction(list))
}

private fun sendShiftSelectedAction(
    onAction: (ScheduleAction) -> Unit,
    shift: Shift
) {
    onAction(ScheduleAction.ShiftAction(shift))
}

@ExperimentalMaterialApi
@Composable
fun ShiftListContent(
    weekdayShifts: List<Shift>?,
    weekendShifts: List<Shift>?,
    onEditTemplates: (List<Shift>) -> Unit,
    onShiftSelected: (Shift) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier,
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            populateShiftLists(
                weekdayShifts,
                onShiftSelected,
                weekendShifts,
                onEditTemplates
            )
        }
    }
}

@Composable
private fun SectionTitle(title: Int, modifier: Modifier = Modifier) {
    // Locale.ROOT makes the case mapping independent of the device language, so a Turkish locale
    // does not turn "i" into a dotted capital.
    Text(
        stringResource(title).uppercase(Locale.ROOT),
        modifier = modifier,
        style = MaterialTheme.typography.bodySmall
    )
}

private fun LazyListScope.populateShiftLists(
    weekdayShifts: List<Shift>?,
    onShiftSelected: (Shift) -> Unit,
    weekendShifts: List<Shift>?,
    onEditTemplates: (List<Shift>) -> Unit
) {
    // Items are added in this order: weekday section, a 16dp gap, the edit button, then the
    // weekend section. The gap and the button are added even when both lists are null or empty.
    addShiftSection(StringResIds.weekdayShiftsTitle, weekdayShifts, onShiftSelected)
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
    item {
        // The click does nothing while the weekday list is still null. An empty list is still
        // passed to onEditTemplates.
        OutlinedButton(
            onClick = { weekdayShifts?.let(onEditTemplates) },
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.secondary
            ),
            border = BorderStroke(2.dp, MaterialTheme.colorScheme.secondary)
        ) {
            Text(stringResource(StringResIds.editTemplates))
        }
    }
    addShiftSection(StringResIds.weekendShiftsTitle, weekendShifts, onShiftSelected)
}

private fun LazyListScope.addShiftSection(
    weekdaysTitle: Int,
    weekendShifts: List<Shift>?,
    onShiftSelected: (Shift) -> Unit
) {
    // The title is added only when the list is non-null and has at least one shift. For example,
    // null or an empty list adds neither a title nor any cards.
    if ((weekendShifts ?: emptyList()).isNotEmpty()) {
        item {
            SectionTitle(
                weekdaysTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            )
        }
    }
    // No key is given, so items are identified by position and shift cards are matched up by index
    // when the list changes.
    itemsIndexed(
        weekendShifts ?: emptyList(),
        itemContent = { index, shift ->
            showShiftCard(
                shift,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onShiftSelected(shift)
                    }
            )
            // Thin separator between consecutive shifts, none after the last one
            if (index != (weekendShifts ?: emptyList()).lastIndex) Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(MaterialTheme.colorScheme.primary)
            )
        }
    )
}

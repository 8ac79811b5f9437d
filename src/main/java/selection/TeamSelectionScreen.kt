/*
 * Shows a scrollable list in which the user picks one team from one of several schedules. The
 * public entry gets the view model from Hilt and passes everything to ShowContent, which collects
 * the view model's state and applies an initial selection once per view model. The list holds the
 * caller's header, then for each schedule a title row followed by its team rows. Team rows are
 * separated by dividers, and a spacer follows the last team row. Tapping a row first records a
 * ScheduleTeamInfo in the view model, then passes it to the caller's callback.
 */
package selection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.list.showRadioItem
import app.ui.list.showTitle
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.data.schedule.ScheduleTeamInfo
import pro.lanrorio.shiftschedule.data.schedule.TeamInfo

@Composable
fun TeamSelectionScreen(
    modifier: Modifier,
    onTeamSelected: (ScheduleTeamInfo) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    initialSelection: () -> Pair<String?, String?> = {null to null},
    header: @Composable () -> Unit
) {
    // Hilt supplies the view model from the enclosing ViewModelStoreOwner, so the same instance
    // survives recomposition.
    val viewModel: ScheduleTeamSelectionViewModel = hiltViewModel()
    ShowContent(modifier, onTeamSelected, viewModel, contentPadding, initialSelection, header)
}

/**
 * Shows the header and the teams of every schedule as a selectable list,
 * applying the initial selection once.
 */
@Composable
private fun ShowContent(
    modifier: Modifier,
    onTeamSelected: (ScheduleTeamInfo) -> Unit,
    viewModel: ScheduleTeamSelectionViewModel,
    contentPadding: PaddingValues = PaddingValues(),
    initialSelection: () -> Pair<String?, String?> = { null to null },
    header: @Composable () -> Unit
) {
    // The list renders from a default-constructed view state until the flow first emits.
    val state = viewModel.state.collectAsStateWithLifecycle(ScheduleTeamSelectionViewState())
    // Keyed on the view model, so the initial selection runs once per view model instead of on
    // every recomposition. If the schedule id or the team name is null, nothing is preselected.
    LaunchedEffect(viewModel) {
        val (scheduleId, teamName) = initialSelection()
        if (scheduleId != null && teamName != null) {
            viewModel.initial(scheduleId, teamName)
        }
    }
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding
    ) {
        populateList(header, state, viewModel, onTeamSelected)
    }
}

private fun LazyListScope.populateList(
    header: @Composable () -> Unit,
    state: State<ScheduleTeamSelectionViewState>,
    viewModel: ScheduleTeamSelectionViewModel,
    onTeamSelected: (ScheduleTeamInfo) -> Unit
) {
    item(contentType = "content_type_header", key = "content_type_header") {
        header()
    }
    state.value.list.forEach { (scheduleInfo, teams) ->
        val headerKey = scheduleInfo.id
        // Schedule ids serve as keys, so they must differ from each other and from the header key,
        // since lazy list keys must be unique.
        item(contentType = "content_type_section_header", key = headerKey) {
            showTitle(
                name = scheduleInfo.name,
                modifier = Modifier.fillMaxWidth().background(Color.Gray.copy(alpha = 0.5f))
            )
        }
        // Each team row's checked state is read from state.value when the list is built. A new
        // selection therefore reaches the rows through a rebuilt list.
        teams.forEachIndexed { index, teamInfo ->
            val selected = isSelected(state.value.selection, scheduleInfo, teamInfo)
            // Item keys must be unique in the list. Schedule "s1" with team "A" gives ("s1", "A"), and
            // its separator becomes (("s1", "A"), "delimiter") or (("s1", "A"), "spacer").
            val itemKey = scheduleInfo.id to teamInfo.name
            item(contentType = "content_type_item", key = itemKey) {
                // The radio's onClick and the row's clickable modifier both call selectTeam, so
                // tapping the radio or the row gives the same result.
                showRadioItem(
                    name = teamInfo.name,
                    checked = selected,
                    onClick = { selectTeam(scheduleInfo, teamInfo, viewModel, onTeamSelected) },
                    modifier = Modifier
                        .clickable {
                            selectTeam(
                                scheduleInfo,
                                teamInfo,
                                viewModel,
                                onTeamSelected
                            )
                        }
                        .fillMaxWidth()
                        .background(Color.Gray.copy(alpha = 0.5f))
                )
            }

            // With three teams, indices 0 and 1 get a divider after them and index 2 gets the
            // spacer. A single team gets only the spacer.
            if (index != teams.lastIndex) {
                item(contentType = "content_type_divider", key = itemKey to "delimiter", content = SelectionSeparators.dividerItem)
            } else {
                item(
                    contentType = "content_type_spacer",
                    key = itemKey to "spacer",
                    content = SelectionSeparators.spacerItem
                )
            }
        }
    }
}

/**
 * A row is checked only when both its schedule and its team equal those of the selection. A null
 * selection checks no row.
 */
private fun isSelected(
    selection: ScheduleTeamInfo?,
    scheduleInfo: ScheduleInfo,
    teamInfo: TeamInfo
) = selection != null && scheduleInfo == selection.scheduleInfo && teamInfo == selection.teamInfo

fun selectTeam(
    scheduleInfo: ScheduleInfo,
    teamInfo: TeamInfo,
    viewModel: ScheduleTeamSelectionViewModel,
    onTeamSelected: (ScheduleTeamInfo) -> Unit
) {
    publishSelection(scheduleInfo, teamInfo, viewModel, onTeamSelected)
}

private fun publishSelection(
    scheduleInfo: ScheduleInfo,
    teamInfo: TeamInfo,
    viewModel: ScheduleTeamSelectionViewModel,
    onTeamSelected: (ScheduleTeamInfo) -> Unit
) {
    val scheduleTeamInfo = ScheduleTeamInfo(scheduleInfo, teamInfo)
    // The view model is updated before the caller is notified. The caller receives a copy of the
    // ScheduleTeamInfo, not the instance passed to the view model.
    viewModel.select(scheduleTeamInfo)
    onTeamSelected(scheduleTeamInfo.copy())
}
